package com.zalratec.manga.model.detail

/**
 * Carries both width/height and rawWidth/rawHeight; viewType defaults to 0.
 */
data class MangaChapterDetailPicItemInfo(
    val episodeId: String,
    val id: String,
    val width: Int,
    val height: Int,
    val rawWidth: Int,
    val rawHeight: Int,
    val picUri: String,
    val picName: String,
    val picMD5: String,
    val viewType: Int = 0
) {
    /** The picture's id (its key in the chapter's text and mask maps). */
    val comicId: String get() = id
}
