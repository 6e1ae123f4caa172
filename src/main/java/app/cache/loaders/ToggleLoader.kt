/*
 * Sends a BaseRequest with a ToggleParam and maps the BadgedItemInfo reply to a Boolean for the
 * caller. On success, a non-null reply is applied through UserManager.updateUser before the
 * callback. On error, ApiRepository is consulted first, and only errors it has no record of reach
 * UserManager and the callback.
 */
package app.cache.loaders

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.user.UserManager
import app.lang.AppInit
import app.data.BadgedItemInfo
import app.proto.net.payload.ToggleParam
import app.net.BaseRequest

class ToggleLoader(param: ToggleParam, onResult: (ResponseBean<Boolean>) -> Unit) :
    BaseRequest<ToggleParam, BadgedItemInfo>(
        nextId(), "102", 3, param
    ) {
    private var callback: ((ResponseBean<Boolean>) -> Unit)? = onResult

    override fun onSuccess(data: BadgedItemInfo?) {
        if (data != null) {
            UserManager.getInstance().updateUser(true, data, null)
        }
        // This reports true even when data was null.
        callback?.invoke(ResponseBean(true, true, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // For an error ApiRepository already has a record of, the error is saved there, and
        // neither UserManager nor the caller learns of it.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            UserManager.getInstance().updateUser(false, null, FailureBean(code, type, message))
            callback?.invoke(ResponseBean(false, false, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The count is read, then incremented, so successive ToggleLoaders get suffixes "0", "1"
         * and so on.
         */
        fun nextId(): String {
            val s = ToggleLoader.counter.toString()
            ToggleLoader.counter++
            return AppInit.getString(30319) + s
        }
    }
}
