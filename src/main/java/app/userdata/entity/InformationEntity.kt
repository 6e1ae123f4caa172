/*
 * Information row holding a type code, a label, optional detail text and image, and an arrow id.
 */
package app.userdata.entity

data class InformationEntity(
    val type: Int,
    var label: String,
    var detailText: String?,
    var detailImg: String?,
    val settingArrowRedId: Int
)
