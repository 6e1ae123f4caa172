package app.client.request.command.profile

/** Param of request 109, written as JSON by its field names (tools/WIRE.md). */
class ProfileParam(val token: String?, val page: Int, val refresh: Boolean, val columnId: String)
