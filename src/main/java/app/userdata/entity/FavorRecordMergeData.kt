/*
 * List row pairing view and data type codes with an optional date and favorite record.
 */
package app.userdata.entity

data class FavorRecordMergeData(
    var viewType: Int,
    var dataType: Int,
    var date: String?,
    var favorRecord: BrowseHistoryBase?
)
