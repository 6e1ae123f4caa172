/*
 * Sends ConfigParams through BaseRequest and delivers an AccountInfo reply to onResult wrapped in
 * a ResponseBean. A non-null success updates PausableTimer with the reply's timestamp before the
 * callback runs, and errors with a local ApiRepository record are stored rather than reported.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.ConfigParams
import app.billing.AccountInfo
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class ConfigRequest(
    param: ConfigParams,
    onResult: (ResponseBean<AccountInfo?>) -> Unit
) : BaseRequest<ConfigParams, AccountInfo?>(
    nextTag(),
    "152",
    3,
    param
) {

    private var callback: ((ResponseBean<AccountInfo?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            // The failure bean carries the three error values unchanged, with success false and no
            // data.
            val result = ResponseBean<AccountInfo?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: AccountInfo?) {
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        /**
         * Each construction calls this once as a BaseRequest constructor argument, so every
         * instance takes one value from the class-wide counter.
         */
        fun nextTag(): String = AppInit.stringOf(30347) + requestSeq++
    }
}
