package app.proto.net.payload

/** Param of request 140 (log in with the holder's credentials or third-party account), written as JSON by its field names (tools/WIRE.md). */
class SwitchParam(val token: String?, val holder: app.user.LoginRequest)
