package app.data

/**
 * Where a web payment goes and how far it got (answer of requests 134 and 135): mode 2 = paid
 * through the page, state 2 = done. Read by its field names (tools/WIRE.md).
 */
class Location(
    val mode: Int = 0,
    val state: Int = 0,
    val url: String? = null,
    val redirectUrl: String? = null,
    val appId: String? = null,
    val packageName: String? = null
)
