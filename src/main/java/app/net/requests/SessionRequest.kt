/*
 * Sends SessionParams through BaseRequest and hands a FlagResponse reply to onResult in a
 * ResponseBean. A non-null success also sets the shared PausableTimer from the reply's timestamp
 * before the callback, and errors already recorded by ApiRepository are saved rather than
 * reported.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.FlagResponse
import app.billing.SessionParams
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class SessionRequest(
    param: SessionParams,
    onResult: (ResponseBean<FlagResponse?>) -> Unit
) : BaseRequest<SessionParams, FlagResponse?>(
    nextTag(),
    "148",
    3,
    param
) {

    private var callback: ((ResponseBean<FlagResponse?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // When a local record exists, onResult is not invoked, so callers should not depend on
        // always getting a reply.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<FlagResponse?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: FlagResponse?) {
        // Only a non-null reply carries a timestamp, and a null reply still reaches the caller as
        // a success.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        /**
         * The tag changes with every construction because the class-wide counter advances on each
         * call.
         */
        fun nextTag(): String = AppInit.stringOf(30346) + requestSeq++
    }
}
