package app.client.request.command.user

/** Param of request 108, written as JSON by its field names (tools/WIRE.md). */
class UserParam(val token: String?, val refresh: Boolean)
