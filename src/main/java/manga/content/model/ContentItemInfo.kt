package manga.content.model

/** The manga card of the paged lists: one bean, MangaContentRVItemInfo. */
typealias ContentItemInfo = com.zalratec.manga.model.content.MangaContentRVItemInfo
