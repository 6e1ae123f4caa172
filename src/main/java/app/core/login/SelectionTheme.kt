package app.core.login

import com.evsatia.roamboxpro.R

/** R styles used by UserInfoActivity. */
object SelectionTheme {
    @JvmField val DEFAULT = R.style.SelectionTheme
}
