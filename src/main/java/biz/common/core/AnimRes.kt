package biz.common.core

import com.evsatia.roamboxpro.R

/** R animations used by RBBotTranslateSettingView, RBCategoryView. */
object AnimRes {
    @JvmField val anim_bot_in = R.anim.anim_bot_in
    @JvmField val anim_bot_out = R.anim.anim_bot_out
    @JvmField val anim_top_in = R.anim.anim_top_in
    @JvmField val anim_top_out = R.anim.anim_top_out
}
