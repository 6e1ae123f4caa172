/*
 * Sends SettingsParams through BaseRequest and reports an AccountInfo reply to onResult as a
 * ResponseBean. It differs from ConfigRequest only in parameter type, code and tag string, so it
 * has the same flow: non-null success updates PausableTimer first, and locally recorded errors are
 * saved instead of reported.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.SettingsParams
import app.billing.AccountInfo
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class SettingsRequest(
    param: SettingsParams,
    onResult: (ResponseBean<AccountInfo?>) -> Unit
) : BaseRequest<SettingsParams, AccountInfo?>(
    nextTag(),
    "153",
    3,
    param
) {

    private var callback: ((ResponseBean<AccountInfo?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // Recorded errors go to ApiRepository and end here without a callback.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<AccountInfo?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: AccountInfo?) {
        // Null data leaves PausableTimer untouched, but the caller still receives success true.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        fun nextTag(): String = AppInit.stringOf(30348) + requestSeq++
    }
}
