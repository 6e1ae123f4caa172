package app.platform.login

import com.evsatia.roamboxpro.R

/** R view ids used by LoginFragment, LoginIdActivity. */
object LoginIds {
    @JvmField val etPassword = R.id.etPassword
    @JvmField val etUserId = R.id.etUserId
    @JvmField val ivPasswordHide = R.id.ivPasswordHide
    @JvmField val ivTopBack = R.id.ivTopBack
    @JvmField val login_fragment_tv_facebook_latest = R.id.login_fragment_tv_facebook_latest
    @JvmField val login_fragment_tv_facebook_sign_in = R.id.login_fragment_tv_facebook_sign_in
    @JvmField val login_fragment_tv_google_latest = R.id.login_fragment_tv_google_latest
    @JvmField val login_fragment_tv_google_sign_in = R.id.login_fragment_tv_google_sign_in
    @JvmField val login_fragment_tv_id_sign_in = R.id.login_fragment_tv_id_sign_in
    @JvmField val login_fragment_tv_or = R.id.login_fragment_tv_or
    @JvmField val login_item_login_tv_facebook = R.id.login_item_login_tv_facebook
    @JvmField val login_item_login_tv_google = R.id.login_item_login_tv_google
    @JvmField val login_record_container = R.id.login_activity_fragment_login_record
    @JvmField val tvForgotPassword = R.id.tvForgotPassword
    @JvmField val tvLogin = R.id.tvLogin
    @JvmField val tvLoginWithUserId = R.id.tvLoginWithUserId
}
