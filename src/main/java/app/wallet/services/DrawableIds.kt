package app.wallet.services

import com.evsatia.roamboxpro.R

/** R drawables used by OptionList. */
object DrawableIds {
    @JvmField val firstOptionImage = R.drawable.first_option_image
    @JvmField val secondOptionImage = R.drawable.second_option_image
    @JvmField val thirdOptionImage = R.drawable.third_option_image
}
