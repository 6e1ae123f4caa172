/*
 * Sends a BaseRequest carrying a FlagParam and turns its BadgedItemInfo reply into a Boolean
 * result for the caller. On success, a non-null reply goes to UserManager.updateUserSilently
 * before the callback runs. On error, the failure goes either to ApiRepository or to both
 * UserManager and the callback.
 */
package app.cache.loaders

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.user.UserManager
import app.lang.AppInit
import app.data.BadgedItemInfo
import app.proto.net.payload.FlagParam
import app.net.BaseRequest

class FlagLoader(param: FlagParam, onResult: (ResponseBean<Boolean>) -> Unit) :
    BaseRequest<FlagParam, BadgedItemInfo>(
        nextId(), "142", 3, param
    ) {
    private var callback: ((ResponseBean<Boolean>) -> Unit)? = onResult

    override fun onSuccess(data: BadgedItemInfo?) {
        if (data != null) {
            UserManager.getInstance().updateUserSilently(true, data, null)
        }
        // The result is true whether or not data was null, and the BadgedItemInfo itself is not
        // passed to the caller.
        callback?.invoke(ResponseBean(true, true, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // If ApiRepository already has a record for this code, type and message, the error is
        // saved there and neither UserManager nor the callback hears of it.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            UserManager.getInstance().updateUserSilently(false, null, FailureBean(code, type, message))
            callback?.invoke(ResponseBean(false, false, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The count is read before it is incremented, so the first id ends in "0" and the next in
         * "1". The counter is shared by every FlagLoader.
         */
        fun nextId(): String {
            val s = counter.toString()
            counter++
            return AppInit.getString(30328) + s
        }
    }
}
