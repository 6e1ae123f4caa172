package app

import com.evsatia.roamboxpro.R

/** R drawables used by ItemListViewModel. */
object TaskConfig {
    @JvmField val TYPE_ASSISTANT_SERVICE = R.drawable.type_assistant_service
    @JvmField val TYPE_INVITE_RULE = R.drawable.type_invite_rule
    @JvmField val TYPE_INVITE_SUMMARY = R.drawable.type_invite_summary
    @JvmField val TYPE_WITHDRAW_METHOD = R.drawable.type_withdraw_method
    @JvmField val TYPE_WITHDRAW_REQUEST = R.drawable.type_withdraw_request
}
