package app.client.request.command.cart

/** Param of request 111, written as JSON by its field names (tools/WIRE.md). */
class CartParam(val token: String?, val id: String, val refresh: Boolean)
