/*
 * One video file's type, URI, MD5 and file name.
 */
package app.video.detail

data class VideoHDFileInfo(
    val type: String,
    val videoUri: String,
    val videoMd5: String,
    val videoFileName: String
)
