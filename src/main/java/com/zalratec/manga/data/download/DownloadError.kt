package com.zalratec.manga.data.download

/** The text blocks of a language package for one chapter, per page file name. */
class DownloadError(val entryList: List<Entry>?) {
    class Entry(val key: String, val items: List<DownloadItem>)
}
