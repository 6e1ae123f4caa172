package app.util.event

/** An episode of a book was tapped ([eventType] 90003). */
data class EpisodeTapEvent(val bookId: String, val episodeId: String, val eventType: Int)

/** The detail screen's name for the same event. */
typealias EpisodeTappedEvent = EpisodeTapEvent
