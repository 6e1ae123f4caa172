package app.proto.net.payload

/** Param of request 102 (log in this device: the session or a new visitor), written as JSON by its field names (tools/WIRE.md). */
class ToggleParam(val token: String?)
