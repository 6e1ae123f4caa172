package app.manga

import com.evsatia.roamboxpro.R

/** R drawables used by MangaBookViewModel, MangaReadingViewModel. */
object CommonDrawables {
    @JvmField val iconFirst = R.drawable.icon_first
    @JvmField val iconFourthA = R.drawable.icon_fourth_a
    @JvmField val iconFourthB = R.drawable.icon_fourth_b
    @JvmField val iconOff = R.drawable.icon_off
    @JvmField val iconOn = R.drawable.icon_on
    @JvmField val iconSecondSelected = R.drawable.icon_second_selected
    @JvmField val iconSecondUnselected = R.drawable.icon_second_unselected
    @JvmField val iconThird = R.drawable.icon_third
}
