package app.core.login

import com.evsatia.roamboxpro.R

/** R view ids used by SignupFragment, UserInfoActivity. */
object LoginIds {
    @JvmField val clAvatar = R.id.clAvatar
    @JvmField val etName = R.id.etName
    @JvmField val ivAvatar = R.id.ivAvatar
    @JvmField val ivCapture = R.id.ivCapture
    @JvmField val ivMask = R.id.ivMask
    @JvmField val login_fragment_sign_up_rv = R.id.login_fragment_sign_up_rv
    @JvmField val popupAlbum = R.id.popupAlbum
    @JvmField val popupCamera = R.id.popupCamera
    @JvmField val tvBirthday = R.id.tvBirthday
    @JvmField val tvCountry = R.id.tvCountry
    @JvmField val tvFemale = R.id.tvFemale
    @JvmField val tvMale = R.id.tvMale
    @JvmField val tvNextStep = R.id.tvNextStep
    @JvmField val tvSetting = R.id.tvSetting
    @JvmField val tvSkip = R.id.tvSkip
}
