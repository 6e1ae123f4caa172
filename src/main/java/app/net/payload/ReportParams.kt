package app.net.payload

/** Param of request 146, written as JSON by its field names (tools/WIRE.md). */
class ReportParams(val token: String?, val orderToken: String, val json: String)
