package biz.common.core

import com.evsatia.roamboxpro.R

/** R drawables used by RBBotTranslateSettingView. */
object DrawableRes {
    @JvmField val lang_arrow_variant = R.drawable.lang_arrow_variant
}
