package app.platform.login

import com.evsatia.roamboxpro.R

/** R layouts used by LoginFragment, LoginIdActivity. */
object LoginLayouts {
    @JvmField val fragment_login = R.layout.fragment_login
    @JvmField val loginIdActivity = R.layout.login_id_activity
}
