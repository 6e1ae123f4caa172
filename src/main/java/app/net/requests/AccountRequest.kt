/*
 * Sends AccountParams through BaseRequest and reports a GroupsResponse to onResult as a
 * ResponseBean. A successful reply first pushes its timestamp into the shared PausableTimer, and
 * only then does the caller see the result.
 */
package app.net.requests

import app.api.request.ApiRepository
import app.billing.AccountParams
import app.billing.GroupsResponse
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class AccountRequest(
    param: AccountParams,
    onResult: (ResponseBean<GroupsResponse?>) -> Unit
) : BaseRequest<AccountParams, GroupsResponse?>(
    nextTag(),
    "161",
    3,
    param
) {

    private var callback: ((ResponseBean<GroupsResponse?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // Errors that already have a local record are stored through ApiRepository and not passed
        // on, so onResult is not called for them.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<GroupsResponse?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: GroupsResponse?) {
        // A null reply skips the timer update but is still reported as a success with null data.
        data?.let {
            PausableTimer.getInstance().update(it.timestamp)
        }
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        fun nextTag(): String = AppInit.stringOf(30357) + requestSeq++
    }
}
