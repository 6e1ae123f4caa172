package biz.common.core

import com.evsatia.roamboxpro.R

/** R view ids used by RBBotTranslateSettingView, RBBrowserInfoView, RBCategoryView. */
object ViewIds {
    @JvmField val biz_layout_img_des_hot = R.id.biz_layout_img_des_hot
    @JvmField val biz_layout_tv_des_hot = R.id.biz_layout_tv_des_hot
    @JvmField val cl_gradient_category = R.id.cl_gradient_category
    @JvmField val cl_trans_setting_p1 = R.id.cl_trans_setting_p1
    @JvmField val cl_trans_type1_padding = R.id.cl_trans_type1_padding
    @JvmField val fl_gradient_padding = R.id.fl_gradient_padding
    @JvmField val gradient_category_close = R.id.gradient_category_close
    @JvmField val layout_img_des_chapter = R.id.layout_img_des_chapter
    @JvmField val layout_img_des_subscribe = R.id.layout_img_des_subscribe
    @JvmField val layout_img_des_updating = R.id.layout_img_des_updating
    @JvmField val layout_tv_des_chapter = R.id.layout_tv_des_chapter
    @JvmField val layout_tv_des_subscribe = R.id.layout_tv_des_subscribe
    @JvmField val layout_tv_des_updating = R.id.layout_tv_des_updating
    @JvmField val rv_gradient_category = R.id.rv_gradient_category
    @JvmField val trans_setting_p1_lang = R.id.trans_setting_p1_lang
    @JvmField val trans_setting_p1_lang_arrow = R.id.trans_setting_p1_lang_arrow
    @JvmField val trans_setting_p1_lang_des = R.id.trans_setting_p1_lang_des
    @JvmField val trans_setting_p1_lang_trans = R.id.trans_setting_p1_lang_trans
    @JvmField val trans_setting_p1_switcher_des = R.id.trans_setting_p1_switcher_des
    @JvmField val trans_setting_p1_switcher_switch = R.id.trans_setting_p1_switcher_switch
    @JvmField val trans_setting_p1_title = R.id.trans_setting_p1_title
}
