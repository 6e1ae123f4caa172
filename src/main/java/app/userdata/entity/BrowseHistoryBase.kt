/*
 * Common base for browse-history records, open so subclasses pass the shared fields; only
 * selection is mutable.
 */
package app.userdata.entity

import app.data.Targeting

open class BrowseHistoryBase(
    val host: String,
    val favorId: String,
    val title: String,
    val thumbnail: Targeting,
    val totalBrowser: String,
    val time: Long,
    var selected: Boolean
)
