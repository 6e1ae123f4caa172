/*
 * Sends a BaseRequest with a SwitchParam and reports a Boolean result. UserManager.updateUser is
 * called on both outcomes, always before the callback. No ApiRepository check is made here, so
 * every error reaches both UserManager and the callback.
 */
package app.cache.loaders

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.user.UserManager
import app.lang.AppInit
import app.data.BadgedItemInfo
import app.proto.net.payload.SwitchParam
import app.net.BaseRequest

class SwitchLoader(param: SwitchParam, onResult: (ResponseBean<Boolean>) -> Unit) :
    BaseRequest<SwitchParam, BadgedItemInfo>(
        SwitchLoader.nextId(), "140", 3, param
    ) {
    private var callback: ((ResponseBean<Boolean>) -> Unit)? = onResult

    override fun onSuccess(data: BadgedItemInfo?) {
        if (data != null) {
            UserManager.getInstance().updateUser(true, data, null)
        }
        // The result is true even when data is null; the reply object is not passed on.
        callback?.invoke(ResponseBean(true, true, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // UserManager gets the same FailureBean contents as the caller, and it gets them first.
        UserManager.getInstance().updateUser(false, null, FailureBean(code, type, message))
        callback?.invoke(ResponseBean(false, false, FailureBean(code, type, message)))
    }

    companion object {
        private var counter = 0

        /**
         * The counter is shared by all SwitchLoaders and is read before incrementing, so ids end
         * in "0", then "1".
         */
        fun nextId(): String {
            val s = SwitchLoader.counter.toString()
            SwitchLoader.counter++
            return AppInit.getString(30320) + s
        }
    }
}
