package app.proto.net.payload

/** Param of request 142 (renew the session), written as JSON by its field names (tools/WIRE.md). */
class FlagParam(val token: String?)
