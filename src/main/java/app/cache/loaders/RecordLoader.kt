/*
 * Sends a BaseRequest with a RecordRequest and returns the RecordResponse through the callback. A
 * non-null reply first pushes its timer data into the shared PausableTimer, and only then is the
 * caller told. Failures go either to ApiRepository or to the callback.
 */
package app.cache.loaders

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.PausableTimer
import app.lang.AppInit
import app.proto.net.feed.RecordResponse
import app.net.BaseRequest
import app.service.sdk.sync.entries.RecordRequest

class RecordLoader(param: RecordRequest, onResult: (ResponseBean<RecordResponse>) -> Unit) :
    BaseRequest<RecordRequest, RecordResponse>(
        nextId(), "124", 3, param
    ) {
    private var callback: ((ResponseBean<RecordResponse>) -> Unit)? = onResult

    override fun onSuccess(data: RecordResponse?) {
        if (data != null) {
            PausableTimer.getInstance().update(data.getTimerData())
        }
        // Success is reported even for a null reply, in which case the timer is left unchanged.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // A failure that ApiRepository already has a record of is saved there, and the caller
        // receives nothing.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The count is read before incrementing: the first RecordLoader gets suffix "0", the
         * second "1".
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30321) + str
        }
    }
}
