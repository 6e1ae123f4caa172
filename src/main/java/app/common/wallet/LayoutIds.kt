package app.common.wallet

import com.evsatia.roamboxpro.R

/** R layouts used by ItemBagFragment. */
object LayoutIds {
    @JvmField val fragmentItemBag = R.layout.fragment_item_bag
    @JvmField val itemProps = R.layout.item_props
}
