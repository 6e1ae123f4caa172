package app.core.me

import com.evsatia.roamboxpro.R

/** R layouts used by InvitationCodeActivity, LanguageActivity, NameActivity, PurchaseRecordActivity and others. */
object LayoutResources {
    @JvmField val me_activity_invitation_code = R.layout.me_activity_invitation_code
    @JvmField val me_activity_language = R.layout.me_activity_language
    @JvmField val me_activity_name = R.layout.me_activity_name
    @JvmField val me_activity_purchase_record = R.layout.me_activity_purchase_record
    @JvmField val me_activity_reply = R.layout.me_activity_reply
    @JvmField val me_activity_replypicshow = R.layout.me_activity_replypicshow
    @JvmField val me_item_language = R.layout.me_item_language
    @JvmField val me_item_reply_pic = R.layout.me_item_reply_pic
}
