package app.param

/** Param of request 114, written as JSON by its field names (tools/WIRE.md). */
class SearchParam(val token: String?, val page: Int, val refresh: Boolean, val columnId: String)
