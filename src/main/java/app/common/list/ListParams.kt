package app.common.list

/** Param of request 121, written as JSON by its field names (tools/WIRE.md). */
class ListParams(val token: String?, val all: Boolean)
