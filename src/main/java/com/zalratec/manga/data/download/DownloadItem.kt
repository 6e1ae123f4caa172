package com.zalratec.manga.data.download

/** One translated text block of a page, from a book's language package. */
data class DownloadItem(val x: Int, val y: Int, val width: Int, val height: Int, val text: String)
