package app.event.model

/** Watched time of a video episode ([eventType] 80003). */
data class WatchProgressEvent(val videoId: String, val episodeId: String, val duration: Long, val eventType: Int)
