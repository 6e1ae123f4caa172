package app.platform.login

import com.evsatia.roamboxpro.R

/** R drawables used by LoginFragment. */
object LoginIcons {
    @JvmField val bg_login_latest = R.drawable.bg_login_latest
}
