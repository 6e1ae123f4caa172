package biz.common.core

import com.evsatia.roamboxpro.R

/** R layouts used by RBBotTranslateSettingView, RBBrowserInfoView, RBCategoryView. */
object LayoutIds {
    @JvmField val bot_translate_setting_view = R.layout.bot_translate_setting_view
    @JvmField val browser_info = R.layout.browser_info
    @JvmField val category_view_v1 = R.layout.category_view_v1
}
