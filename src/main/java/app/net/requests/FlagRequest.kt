/*
 * Sends a PurchaseRequest through BaseRequest and reports a Boolean reply to onResult as a
 * ResponseBean. Failures with a local ApiRepository record are saved and not reported.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.PurchaseRequest
import app.lang.AppInit
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class FlagRequest(
    param: PurchaseRequest,
    onResult: (ResponseBean<Boolean?>) -> Unit
) : BaseRequest<PurchaseRequest, Boolean?>(
    nextTag(),
    "154",
    3,
    param
) {

    private var callback: ((ResponseBean<Boolean?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // A true result here means the failure is kept locally and the caller's callback is never
        // invoked.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<Boolean?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    /**
     * No timestamp is read from this reply, and a null Boolean is still passed on as a success.
     */
    override fun onSuccess(data: Boolean?) {
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        fun nextTag(): String = AppInit.stringOf(30349) + requestSeq++
    }
}
