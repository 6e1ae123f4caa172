/*
 * Sends a PairRequest through BaseRequest and returns a PurchaseInfo reply to onResult inside a
 * ResponseBean. A non-null success first updates PausableTimer with its timestamp, and errors with
 * a local ApiRepository record are saved instead of being reported to the caller.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.PairRequest
import app.data.PurchaseInfo
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class ProfileRequest(
    param: PairRequest,
    onResult: (ResponseBean<PurchaseInfo?>) -> Unit
) : BaseRequest<PairRequest, PurchaseInfo?>(
    nextTag(),
    "178",
    3,
    param
) {

    private var callback: ((ResponseBean<PurchaseInfo?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // For errors that are already recorded, the record is saved again and onResult is not
        // called.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<PurchaseInfo?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: PurchaseInfo?) {
        // The timestamp is applied before the result is built, so the timer is current when the
        // callback runs.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        fun nextTag(): String = AppInit.stringOf(30377) + requestSeq++
    }
}
