package app.core.login

import com.evsatia.roamboxpro.R

/** R colours used by UserInfoActivity. */
object LoginColors {
    @JvmField val colorPicker = R.color.colorPicker
    @JvmField val colorPickerText = R.color.colorPickerText
    @JvmField val colorSelected = R.color.colorSelected
}
