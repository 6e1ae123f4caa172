/*
 * Saves the user profile in two steps and reports on updateStatus. A failed save posts false at
 * once. A successful one calls uploadDeviceInfo and posts true only when that call answers. The
 * class also picks the header icon from AppConfig's support flag and maps request codes to
 * messages.
 */
package app.me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.config.AppConfig
import app.data.Option
import app.lang.AppInit
import app.me.R
import app.net.bean.ResponseBean

class UserInfoViewModel : ViewModel() {
    private val updateResult: MutableLiveData<Boolean> = MutableLiveData()
    val updateStatus: MutableLiveData<Boolean>
        get() = updateResult
    val userInfoIcon: Int
        get() = if (isLoggedIn) R.mipmap.me_user_bg else R.mipmap.me_user_bg2
    val isLoggedIn: Boolean
        get() = AppConfig.instance.isSupported()

    fun updateUserInfo(userInfoForRequest: Option) {
        ApiRepository.saveUserProfile(userInfoForRequest, ::onUpdateUserInfoResult)
    }

    private fun onUpdateUserInfoResult(result: ResponseBean<Boolean>) {
        if (!result.isSuccess) {
            updateResult.postValue(false)
            return
        }
        // The save answers only true; the rows refresh from the cached user, so it is read again
        // first (the session's log-in answers the user and updates UserManager).
        ApiRepository.uploadDeviceInfo { updateResult.postValue(true) }
    }

    /**
     * Code 1 gives 60300, and code 0 gives 60301 because lastRequestCode is only ever 0. Any other
     * code gives 60359.
     */
    fun getErrorMessage(requestCode: Int): String {
        when (requestCode) {
            defaultRequestCode -> return AppInit.getString(60300)
            lastRequestCode -> return AppInit.getString(60301)
        }
        return AppInit.getString(60359)
    }

    /**
     * Both fields are declared below their use but are set during construction, before any method
     * can run.
     */
    private val defaultRequestCode = 1
    private var lastRequestCode = 0
}
