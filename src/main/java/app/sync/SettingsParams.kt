package app.sync

/** Param of request 179, written as JSON by its field names (tools/WIRE.md). */
class SettingsParams(val token: String?, val page: Int)
