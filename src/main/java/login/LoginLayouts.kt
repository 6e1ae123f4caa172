package login

import com.evsatia.roamboxpro.R

/** R layouts used by AccountAdapter, SignupAdapter. */
object LoginLayouts {
    @JvmField val LayoutSignupItem = R.layout.layout_signup_item
    @JvmField val LayoutUserItem = R.layout.layout_user_item
}
