package login

import com.evsatia.roamboxpro.R

/** R view ids used by AccountAdapter, SignupAdapter. */
object LoginIds {
    @JvmField val ConstraintContainer = R.id.ConstraintContainer
    @JvmField val IvAccountTypeIcon = R.id.IvAccountTypeIcon
    @JvmField val IvSignupIcon = R.id.IvSignupIcon
    @JvmField val TvNickName = R.id.TvNickName
    @JvmField val TvSignupText = R.id.TvSignupText
    @JvmField val TvUserId = R.id.TvUserId
}
