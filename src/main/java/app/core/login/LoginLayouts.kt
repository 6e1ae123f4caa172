package app.core.login

import com.evsatia.roamboxpro.R

/** R layouts used by SignupFragment, UserInfoActivity. */
object LoginLayouts {
    @JvmField val activityUserInfo = R.layout.activity_user_info
    @JvmField val login_fragment_sign_up = R.layout.login_fragment_sign_up
    @JvmField val popupPhotoPicker = R.layout.popup_photo_picker
}
