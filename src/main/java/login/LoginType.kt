package login

import com.evsatia.roamboxpro.R

/** R drawables used by AccountAdapter. */
object LoginType {
    @JvmField val IcFacebookSign = R.drawable.ic_facebook_sign
    @JvmField val IcGoogleSign = R.drawable.ic_google_sign
}
