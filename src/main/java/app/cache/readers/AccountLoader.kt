/*
 * Sends a BaseRequest with an ExtraRequest and hands back the IntervalResponse through the
 * callback. A non-null reply updates the shared PausableTimer with its timer data before the
 * caller is told. Errors go either to ApiRepository or to the callback.
 */
package app.cache.readers

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.PausableTimer
import app.lang.AppInit
import app.billing.ExtraRequest
import app.billing.IntervalResponse
import app.net.BaseRequest

class AccountLoader(param: ExtraRequest, onResult: (ResponseBean<IntervalResponse>) -> Unit) :
    BaseRequest<ExtraRequest, IntervalResponse>(
        nextId(), "157", 3, param
    ) {
    
    private var callback: ((ResponseBean<IntervalResponse>) -> Unit)? = onResult

    override fun onSuccess(data: IntervalResponse?) {
        if (data != null) {
            PausableTimer.getInstance().update(data.getTimerData())
        }
        // A null reply is still reported as success, with null data and no timer update.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // Errors ApiRepository already has a record of are saved there, and this callback is not
        // invoked.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The id suffix is the count before incrementing, so the first is "0". The count is shared
         * across all AccountLoaders.
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30352) + str
        }
    }
}
