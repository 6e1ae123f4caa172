/*
 * A tag's backend id, display name and type code.
 */
package app.video.detail

data class VideoDetailTagInfo(
    val tagBackendId: Int,
    val tagName: String,
    val tagType: Int
)
