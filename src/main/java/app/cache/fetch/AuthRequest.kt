/*
 * Sends a credentials request and reports its outcome at most once through onResult. On success,
 * the response's duration goes to the shared CountdownTimer and its user info goes to UserManager,
 * and only then does the item info reach the callback. isRunning makes whichever of onSuccess or
 * onError runs first the only one that acts.
 */
package app.cache.fetch

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.data.ItemInfo
import app.lifecycle.CountdownTimer
import app.net.json.CredentialsParam
import app.net.payload.AuthResponse
import app.net.BaseRequest
import app.text.StringDecoder
import app.user.UserManager

class AuthRequest(param: CredentialsParam, onResult: (ResponseBean<ItemInfo>) -> Unit) :
    BaseRequest<CredentialsParam, AuthResponse>(nextId(), "182", 3, param) {
    // Only the first success or error is delivered
    private var isRunning = true
    private var callback: ((ResponseBean<ItemInfo>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30373) + sequence++
    }

    override fun onSuccess(result: AuthResponse?) {
        if (!isRunning) {
            return
        }
        isRunning = false
        result?.run {
            CountdownTimer.getInstance().update(duration)
            UserManager.getInstance().updateUser(true, userInfo, null)
        }
        // A null result still counts as success and is delivered with null data.
        callback?.invoke(ResponseBean(true, result?.itemInfo, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        if (!isRunning) {
            return
        }
        isRunning = false
        // When this check holds, the failure is saved to ApiRepository instead, and the callback
        // is not invoked for it.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
        }
    }
}
