package app.client.request.command.order

/** Param of request 110, written as JSON by its field names (tools/WIRE.md). */
class OrderParam(val token: String?, val id: String)
