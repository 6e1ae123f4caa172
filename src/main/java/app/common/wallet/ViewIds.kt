package app.common.wallet

import com.evsatia.roamboxpro.R

/** R view ids used by ItemBagFragment. */
object ViewIds {
    @JvmField val fragmentItembagLoadingView = R.id.fragmentItembagLoadingView
    @JvmField val walletFragmentItembagRv = R.id.walletFragmentItembagRv
}
