package app.video.episode

/** The video detail answer (code 207), read by field names. */
class VideoDetailData {
    var videoId: String = ""
    var title: String = ""
    var desc: String = ""
    var host: String = ""
    var views: String = ""
    var cover: String = ""
    var authorName: String = ""
    var authorHead: String = ""
    var favourite: Boolean = false
    var tags: List<Tag> = emptyList()
    var episodes: List<Episode> = emptyList()
    var history: History? = null

    class Tag {
        var id: Int = 0
        var name: String = ""
        var type: Int = 0
    }

    class Episode {
        var episodeId: String = ""
        var title: String = ""
        var cover: String = ""
        var duration: Long = 0
        var freeTime: Long = 0
        var access: Int = 0
        var price: Long = 0
        var purchased: Boolean = false
        var files: Map<String, String> = emptyMap()
        var subtitle: String = ""
    }

    class History {
        var episodeId: String? = null
        var position: Long = 0
    }
}
