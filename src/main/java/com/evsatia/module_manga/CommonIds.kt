package com.evsatia.module_manga

import com.evsatia.roamboxpro.R

/** R view ids used by MangaBookActivity. */
object CommonIds {
    @JvmField val bizItem1 = R.id.bizItem1
    @JvmField val bizItem2 = R.id.bizItem2
    @JvmField val continueText = R.id.continueText
    @JvmField val favIcon = R.id.favIcon
    @JvmField val favText = R.id.favText
    @JvmField val mangaBookBg = R.id.mangaBookBg
    @JvmField val mangaBookCatalogList = R.id.mangaBookCatalogList
    @JvmField val mangaBookCatalogLoading = R.id.mangaBookCatalogLoading
    @JvmField val mangaBookCategory = R.id.mangaBookCategory
    @JvmField val mangaBookContinue = R.id.mangaBookContinue
    @JvmField val mangaBookCreator = R.id.mangaBookCreator
    @JvmField val mangaBookDesHot = R.id.mangaBookDesHot
    @JvmField val mangaBookDesLayout = R.id.mangaBookDesLayout
    @JvmField val mangaBookHeadAppBar = R.id.mangaBookHeadAppBar
    @JvmField val mangaBookHeadChapter = R.id.mangaBookHeadChapter
    @JvmField val mangaBookHeadCollapsing = R.id.mangaBookHeadCollapsing
    @JvmField val mangaBookHeadLayout = R.id.mangaBookHeadLayout
    @JvmField val mangaBookHeadSort = R.id.mangaBookHeadSort
    @JvmField val mangaBookHeadSortText = R.id.mangaBookHeadSortText
    @JvmField val mangaBookNavBar = R.id.mangaBookNavBar
    @JvmField val mangaBookTitle = R.id.mangaBookTitle
    @JvmField val mangaBookToolBar = R.id.mangaBookToolBar
    @JvmField val mangaBookUnlock = R.id.mangaBookUnlock
    @JvmField val playMenuItem = R.id.playMenuItem
}
