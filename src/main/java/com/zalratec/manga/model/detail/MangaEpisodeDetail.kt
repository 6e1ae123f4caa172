/*
 * Groups one episode's title, host, picture items, per-picture text mask map and an unlock
 * condition.
 */
package com.zalratec.manga.model.detail

data class MangaEpisodeDetail(
    val comicId: String,
    val episodeId: String,
    val title: String,
    val host: String,
    val maskItems: List<MangaChapterDetailPicItemInfo>,
    val textPrivacyMaskMap: Map<String, MangaPrivacyMaskInfo>,
    val unlockCond: Int
)
