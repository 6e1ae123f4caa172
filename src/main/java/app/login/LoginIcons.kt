package app.login

import com.evsatia.roamboxpro.R

/** R drawables used by LoginTypeViewModel. */
object LoginIcons {
    @JvmField val EMAIL = R.drawable.signup_bg_email
    @JvmField val MOBILE = R.drawable.signup_bg_mobile
    @JvmField val USERNAME = R.drawable.signup_bg_username
}
