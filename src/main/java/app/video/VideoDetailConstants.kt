package app.video

/** The play tabs of an episode (keys of VideoDetailCache.getTabLabels): its free file and its unlocked file. */
object VideoDetailConstants {
    const val LABEL_PLAY = 0
    const val LABEL_UNLOCK = 1
}
