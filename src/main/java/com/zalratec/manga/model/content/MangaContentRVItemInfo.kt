/*
 * Holds one content list item's name, cover host and URL, view count, chapter, an Int pair, flags
 * and a pick callback.
 */
package com.zalratec.manga.model.content

data class MangaContentRVItemInfo(
    val contentId: String,
    val name: String,
    val coverHost: String,
    val coverUrl: String,
    val viewCount: String,
    val chapter: String,
    val picParam: Pair<Int, Int>,
    val only4Vip: Boolean,
    val updateStatus: Int,
    val onPicked: (Int, MangaContentRVItemInfo) -> Unit
)
