/*
 * A serializable country entry whose code and checked flag can change after creation.
 */
package app.video.callback.country

import java.io.Serializable

data class Country(
    val countryName: String,
    val countryFlag: Int,
    var countryCode: String? = null,
    var isChecked: Boolean = false
) : Serializable
