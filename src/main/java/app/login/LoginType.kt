package app.login

import com.evsatia.roamboxpro.R

/** R drawables used by LoginTypeViewModel. */
object LoginType {
    @JvmField val EMAIL = R.drawable.signup_icon_email
    @JvmField val MOBILE = R.drawable.signup_icon_mobile
    @JvmField val USERNAME = R.drawable.signup_icon_username
}
