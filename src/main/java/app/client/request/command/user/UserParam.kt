package app.client.request.command.user

/** Param of request 108 (type 1 manga categories, 2 gallery columns), written as JSON by its field names (tools/WIRE.md). */
class UserParam(val token: String?, val refresh: Boolean, val type: Int)
