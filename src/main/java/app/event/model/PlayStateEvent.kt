package app.event.model

/** A video started (80001) or stopped (80002) playing. */
data class PlayStateEvent(val videoId: String?, val eventType: Int)
