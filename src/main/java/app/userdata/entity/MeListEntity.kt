/*
 * Menu row with a type code, icon id, label, optional extra text with its color, and arrow icon.
 */
package app.userdata.entity

data class MeListEntity(
    val type: Int,
    val ivIcon: Int,
    val labelText: String,
    val additionalText: String?,
    val additionalTextColor: Int,
    val arrowIcon: Int
)
