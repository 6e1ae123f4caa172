/*
 * Requests a profile and, on success, pushes the response's duration to the shared CountdownTimer
 * and its user info to UserManager. Only after that does it pass the whole ProfileResponse to
 * onResult. Errors go straight to the callback as a FailureBean, without the ApiRepository
 * local-record check.
 */
package app.cache.load

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.common.account.ProfileResponse
import app.lifecycle.CountdownTimer
import h.l.a.profiles.ProfileParams
import app.net.BaseRequest
import app.text.StringDecoder
import app.user.UserManager

class ProfileRequest(param: ProfileParams, onResult: (ResponseBean<ProfileResponse>) -> Unit) :
    BaseRequest<ProfileParams, ProfileResponse>(
        nextId(),
        "147",
        3,
        param
    ) {
    private var callback: ((ResponseBean<ProfileResponse>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30341) + sequence++
    }

    override fun onSuccess(result: ProfileResponse?) {
        result?.run {
            CountdownTimer.getInstance().update(duration)
        }
        // Both updates are skipped for a null result, but the callback below still reports
        // success.
        result?.let {
            UserManager.getInstance().updateUser(true, it.userInfo, null)
        }
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
    }
}
