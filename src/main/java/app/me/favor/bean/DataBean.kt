package app.me.favor.bean

import app.userdata.entity.FavorRecordMergeData

/** A row of the favourites list: the merged record (a date header or a favourite). */
typealias DataBean = FavorRecordMergeData
