package app.param

/** Param of request 113, written as JSON by its field names (tools/WIRE.md). */
class AccountParam(val token: String?, val page: Int, val refresh: Boolean)
