/*
 * Sends a BaseRequest with a ListRequest and passes the FeedbackData list straight to the caller's
 * callback, with no other work on success. Errors go either to ApiRepository or to the callback.
 */
package app.cache.loaders

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lang.AppInit
import app.data.FeedbackData
import app.net.BaseRequest
import app.service.sdk.sync.lists.ListRequest

class ListLoader(param: ListRequest, onResult: (ResponseBean<List<FeedbackData>>) -> Unit) :
    BaseRequest<ListRequest, List<FeedbackData>>(
        nextId(), "120", 3, param
    ) {
    private var callback: ((ResponseBean<List<FeedbackData>>) -> Unit)? = onResult

    override fun onSuccess(data: List<FeedbackData>?) {
        // The data may be null; it is passed on as is, with success set to true.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // When ApiRepository already holds a record for this code, type and message, it is saved
        // there and the callback never fires.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * Each call returns the current count and then increments it, so the first id ends in "0".
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30318) + str
        }
    }
}
