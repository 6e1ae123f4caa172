package app.service.sdk.sync.lists

/** Param of request 120, written as JSON by its field names (tools/WIRE.md). */
class ListRequest(val token: String?)
