/*
 * Sends a FlaggedRequest through BaseRequest and reports a DetailedResponse to onResult as a
 * ResponseBean. Successful non-null replies push their timestamp into the shared PausableTimer
 * before the caller is told, and failures with a local ApiRepository record are stored and go no
 * further.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.DetailedResponse
import app.billing.FlaggedRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class ReceiptRequest(
    param: FlaggedRequest,
    onResult: (ResponseBean<DetailedResponse?>) -> Unit
) : BaseRequest<FlaggedRequest, DetailedResponse?>(
    nextTag(),
    "149",
    3,
    param
) {

    private var callback: ((ResponseBean<DetailedResponse?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // The same three error values are used to check for a stored record and to save it, and
        // the caller only gets a failure when no record matches.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<DetailedResponse?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: DetailedResponse?) {
        // With null data the timer update is skipped, but success is still true.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        /**
         * The first ReceiptRequest built gets suffix 0, because the counter is read before it is
         * incremented.
         */
        fun nextTag(): String = AppInit.stringOf(30343) + requestSeq++
    }
}
