/*
 * Sends DeviceParams through BaseRequest and passes a SectionsResponse to onResult as a
 * ResponseBean. On success, a non-null reply's timestamp goes into the shared PausableTimer first,
 * and errors that ApiRepository already records are saved there instead of reaching the caller.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.DeviceParams
import app.billing.SectionsResponse
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class DeviceRequest(
    param: DeviceParams,
    onResult: (ResponseBean<SectionsResponse?>) -> Unit
) : BaseRequest<DeviceParams, SectionsResponse?>(
    nextTag(),
    "151",
    3,
    param
) {

    private var callback: ((ResponseBean<SectionsResponse?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<SectionsResponse?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: SectionsResponse?) {
        data?.let {
            // This runs before onResult, so the callback already finds the new timestamp in
            // PausableTimer.
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        /**
         * Lives in the companion object, so every DeviceRequest shares it, and it is never reset.
         */
        private var requestSeq = 0
        fun nextTag(): String = AppInit.stringOf(30344) + requestSeq++
    }
}
