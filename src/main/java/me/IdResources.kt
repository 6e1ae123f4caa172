package me

import com.evsatia.roamboxpro.R

/** R view ids used by GenderAdapter, HistoryAdapter, InfoAdapter, LanguageAdapter and others. */
object IdResources {
    @JvmField val genderItemDetail = R.id.genderItemDetail
    @JvmField val genderItemDetailImage = R.id.genderItemDetailImage
    @JvmField val genderItemLabel = R.id.genderItemLabel
    @JvmField val historyItemImage = R.id.historyItemImage
    @JvmField val historyItemTitle = R.id.historyItemTitle
    @JvmField val infoDetail = R.id.infoDetail
    @JvmField val infoTitle = R.id.infoTitle
    @JvmField val itemArrow = R.id.itemArrow
    @JvmField val languageItemCheck = R.id.languageItemCheck
    @JvmField val languageItemText = R.id.languageItemText
    @JvmField val meItemArrow = R.id.meItemArrow
    @JvmField val meItemExtra = R.id.meItemExtra
    @JvmField val meItemIcon = R.id.meItemIcon
    @JvmField val meItemLabel = R.id.meItemLabel
    @JvmField val settingItemCache = R.id.settingItemCache
    @JvmField val settingItemTitle = R.id.settingItemTitle
}
