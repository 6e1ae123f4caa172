package app.main.me

import com.evsatia.roamboxpro.R

/** R colours used by ChooseGenderDialog. */
object ColorResources {
    @JvmField val femaleSelected = R.color.femaleSelected
    @JvmField val maleSelected = R.color.maleSelected
    @JvmField val unselected = R.color.unselected
}
