package app.login

import com.evsatia.roamboxpro.R

/** R drawables used by LoginTypeViewModel. */
object LoginIcons {
    @JvmField val EMAIL = R.drawable.email
    @JvmField val MOBILE = R.drawable.mobile
    @JvmField val USERNAME = R.drawable.username
}
