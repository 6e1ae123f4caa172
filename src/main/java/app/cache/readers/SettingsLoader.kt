/*
 * Sends a BaseRequest with a Request and passes the ItemList reply to the callback unchanged. On
 * error, the failure goes either to ApiRepository or to the callback.
 */
package app.cache.readers

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lang.AppInit
import app.net.BaseRequest
import app.sync.tasks.ItemList
import app.sync.tasks.Request

class SettingsLoader(param: Request, onResult: (ResponseBean<ItemList>) -> Unit) :
    BaseRequest<Request, ItemList>(
        nextId(), "156", 3, param
    ) {
    private var callback: ((ResponseBean<ItemList>) -> Unit)? = onResult

    override fun onSuccess(data: ItemList?) {
        // A null reply is still passed on with success true.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // Errors that ApiRepository already has a record of are saved there, and no result reaches
        // the caller.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The suffix is the count before incrementing, so the first SettingsLoader id ends in "0".
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30351) + str
        }
    }
}
