/*
 * Sends OrderParams through BaseRequest and gives onResult a ResponseBean holding the
 * DetailResponse. A non-null success feeds its timestamp to PausableTimer before the callback,
 * while errors already held by ApiRepository are stored and not passed on.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.DetailResponse
import app.billing.OrderParams
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class OrderRequest(
    param: OrderParams,
    onResult: (ResponseBean<DetailResponse?>) -> Unit
) : BaseRequest<OrderParams, DetailResponse?>(
    nextTag(),
    "150",
    3,
    param
) {

    private var callback: ((ResponseBean<DetailResponse?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // Only errors without a local record produce a failure ResponseBean, and the other errors
        // stop here.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<DetailResponse?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: DetailResponse?) {
        // A reply of null leaves the timer unchanged, yet it is still reported as success.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        /**
         * The suffix comes from a counter shared by all OrderRequest instances, so tags differ
         * only by that number.
         */
        fun nextTag(): String = AppInit.stringOf(30345) + requestSeq++
    }
}
