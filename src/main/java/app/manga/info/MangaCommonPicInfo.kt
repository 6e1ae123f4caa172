package app.manga.info

/**
 * Data class, so equality covers all five fields, path and MD5 included.
 */
data class MangaCommonPicInfo(
    val filePath: String,    // 本地路径
    val fileMd5: String,     // 本地MD5
    val fileName: String,    // 文件名称
    val imageWidth: Int,        // 图片宽
    val imageHeight: Int   // 图片高
)
