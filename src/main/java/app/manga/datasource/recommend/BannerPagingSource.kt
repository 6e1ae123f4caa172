package app.manga.datasource.recommend

import manga.content.model.ContentItemInfo
import manga.detail.store.ResultCallback

/** The banner tab's list: the column pages with no column named, which the server answers with the tab's banner column. */
class BannerPagingSource(callback: ResultCallback<ContentItemInfo>) : RecommendDataSource(callback, "")
