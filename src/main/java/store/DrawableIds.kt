package store

import com.evsatia.roamboxpro.R

/** R drawables used by SkuListModel. */
object DrawableIds {
    @JvmField val eWalletIcon = R.drawable.e_wallet_icon
    @JvmField val googleIcon = R.drawable.google_icon
}
