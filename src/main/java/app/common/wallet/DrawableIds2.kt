package app.common.wallet

import com.evsatia.roamboxpro.R

/** R drawables used by ItemBagFragment. */
object DrawableIds2 {
    @JvmField val emptyTips = R.drawable.empty_tips
}
