package app.common.account

/** Param of request 134, written as JSON by its field names (tools/WIRE.md). */
class LocationParams(val token: String?, val url: String)
