/*
 * Settings row with a type code, optional label and cache text, and an arrow id.
 */
package app.userdata.entity

data class SettingsEntity(
    val type: Int,
    var settingsLabel: String?,
    var settingsCache: String?,
    val settingArrowRedId: Int
)
