package app.main.me

import com.evsatia.roamboxpro.R

/** R styles used by ChooseGenderDialog. */
object StyleResources {
    @JvmField val chooseGenderDialogTheme = R.style.chooseGenderDialogTheme
}
