package app.common.wallet

import com.evsatia.roamboxpro.R

/** R drawables used by ItemBagFragment. */
object DrawableIds {
    @JvmField val emptyButtonBackground = R.drawable.empty_button_background
}
