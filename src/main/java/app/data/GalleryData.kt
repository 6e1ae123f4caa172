package app.data

/**
 * A gallery and its pictures (answer of request 202): each picture's path under host and its
 * size range. Read by its field names (tools/WIRE.md).
 */
class GalleryData(
    val galleryId: String? = null,
    val title: String? = null,
    val host: String? = null,
    val isOnlyVip: Boolean = false,
    val targetings: List<Picture>? = null
) {
    class Picture(val url: String? = null, val minValue: Int = 0, val maxValue: Int = 0)
}
