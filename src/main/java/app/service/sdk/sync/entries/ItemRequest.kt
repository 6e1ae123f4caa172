package app.service.sdk.sync.entries

/** Param of request 129, written as JSON by its field names (tools/WIRE.md). */
class ItemRequest(val token: String?, val type: Int, val page: Int)
