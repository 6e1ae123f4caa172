package app.util.event

/** A book's favourite state changed: [status] 90001 added, 90002 removed. */
data class BookStatusEvent(val bookId: String?, val status: Int)

/** The reader's name for the same event. */
typealias FavoriteToastEvent = BookStatusEvent
