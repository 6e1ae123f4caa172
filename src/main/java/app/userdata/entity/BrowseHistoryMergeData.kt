/*
 * Mutable row record with view and data type codes, an optional date and host, and four nullable
 * payloads of different kinds.
 */
package app.userdata.entity

import app.data.Attachment
import app.data.ComicInfo
import app.data.Contact
import app.data.ShareInfo

/**
 * Data-class equality and hashing compare all eight fields, so two rows match only when type
 * codes, date, host and every payload are equal.
 */
data class BrowseHistoryMergeData(
    var viewType: Int,
    var dataType: Int,
    var date: String?,
    var host: String?,
    var comicBrowseHistory: ComicInfo?,
    var galleryBrowseHistory: ShareInfo?,
    var videoBrowseHistory: Attachment?,
    var novelBrowseHistory : Contact?
)
