package app.service.sdk.sync.entries

/** Param of request 124, written as JSON by its field names (tools/WIRE.md). */
class RecordRequest(val token: String?, val page: Int)
