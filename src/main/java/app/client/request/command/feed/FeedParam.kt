package app.client.request.command.feed

/** Param of request 112, written as JSON by its field names (tools/WIRE.md). */
class FeedParam(val token: String?, val bookId: String, val episodeId: String)
