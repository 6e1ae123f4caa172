package app.me

import com.evsatia.roamboxpro.R

/** R drawables used by MeViewModel. */
object MeIcons {
    @JvmField val itemType1 = R.drawable.item_type1
    @JvmField val itemType5 = R.drawable.item_type5
    @JvmField val itemType6 = R.drawable.item_type6
    @JvmField val itemType7 = R.drawable.item_type7
    @JvmField val itemType8 = R.drawable.item_type8
    @JvmField val itemType9 = R.drawable.item_type9
}
