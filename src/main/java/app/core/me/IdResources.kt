package app.core.me

import com.evsatia.roamboxpro.R

/** R view ids used by InvitationCodeActivity, LanguageActivity, NameActivity, PurchaseRecordActivity and others. */
object IdResources {
    @JvmField val biz_activity_iv_top_back = R.id.biz_activity_iv_top_back
    @JvmField val biz_activity_tv_confirm = R.id.biz_activity_tv_confirm
    @JvmField val biz_activity_tv_save = R.id.biz_activity_tv_save
    @JvmField val biz_activity_tv_title = R.id.biz_activity_tv_title
    @JvmField val biz_layout_iv_back_white_arrow = R.id.biz_layout_iv_back_white_arrow
    @JvmField val biz_layout_tv_drawable = R.id.biz_layout_tv_drawable
    @JvmField val biz_layout_tv_title = R.id.biz_layout_tv_title
    @JvmField val me_activity_invitation_code_et_invitation_code = R.id.me_activity_invitation_code_et_invitation_code
    @JvmField val me_activity_invitation_code_tv_account_id = R.id.me_activity_invitation_code_tv_account_id
    @JvmField val me_activity_invitation_code_tv_app = R.id.me_activity_invitation_code_tv_app
    @JvmField val me_activity_invitation_code_tv_exchange = R.id.me_activity_invitation_code_tv_exchange
    @JvmField val me_activity_invitation_code_tv_exchange_instructions = R.id.me_activity_invitation_code_tv_exchange_instructions
    @JvmField val me_activity_invitation_code_tv_id = R.id.me_activity_invitation_code_tv_id
    @JvmField val me_activity_invitation_code_tv_instructions_1 = R.id.me_activity_invitation_code_tv_instructions_1
    @JvmField val me_activity_invitation_code_tv_instructions_2 = R.id.me_activity_invitation_code_tv_instructions_2
    @JvmField val me_activity_invitation_code_tv_instructions_3 = R.id.me_activity_invitation_code_tv_instructions_3
    @JvmField val me_activity_invitation_code_tv_invitation_code = R.id.me_activity_invitation_code_tv_invitation_code
    @JvmField val me_activity_invitation_code_tv_invitation_code_center = R.id.me_activity_invitation_code_tv_invitation_code_center
    @JvmField val me_activity_language_rv = R.id.me_activity_language_rv
    @JvmField val me_activity_name_cv_username = R.id.me_activity_name_cv_username
    @JvmField val me_activity_name_et_username = R.id.me_activity_name_et_username
    @JvmField val me_activity_name_tv_count = R.id.me_activity_name_tv_count
    @JvmField val me_activity_purchase_record_tabLayout = R.id.me_activity_purchase_record_tabLayout
    @JvmField val me_activity_purchase_record_vp2 = R.id.me_activity_purchase_record_vp2
    @JvmField val me_activity_reply_cl_reply = R.id.me_activity_reply_cl_reply
    @JvmField val me_activity_reply_rv_image_list = R.id.me_activity_reply_rv_image_list
    @JvmField val me_activity_reply_rv_reply_image_list = R.id.me_activity_reply_rv_reply_image_list
    @JvmField val me_activity_reply_tv_feedback_des = R.id.me_activity_reply_tv_feedback_des
    @JvmField val me_activity_reply_tv_feedback_detail = R.id.me_activity_reply_tv_feedback_detail
    @JvmField val me_activity_reply_tv_no_reply_yet = R.id.me_activity_reply_tv_no_reply_yet
    @JvmField val me_activity_reply_tv_reply = R.id.me_activity_reply_tv_reply
    @JvmField val me_activity_reply_tv_reply_detail = R.id.me_activity_reply_tv_reply_detail
    @JvmField val me_activity_replypicshow_iv_picture = R.id.me_activity_replypicshow_iv_picture
}
