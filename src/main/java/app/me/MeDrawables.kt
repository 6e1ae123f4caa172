package app.me

import com.evsatia.roamboxpro.R

/** R drawables used by MeFragment, MeViewModel, SettingsViewModel. */
object MeDrawables {
    @JvmField val defaultItemStyle = R.drawable.default_item_style
    @JvmField val itemType0 = R.drawable.item_type0
    @JvmField val itemType2 = R.drawable.item_type2
    @JvmField val itemType3 = R.drawable.item_type3
    @JvmField val itemType4 = R.drawable.item_type4
    @JvmField val joinIcon = R.drawable.join_icon
    @JvmField val vipItemStyle = R.drawable.vip_item_style
    @JvmField val vipJoinIcon = R.drawable.vip_join_icon
}
