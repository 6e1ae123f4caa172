/*
 * Builds a BaseRequest from a UserParam with "108" and 3, and delivers the outcome to the caller's
 * callback. On success, a non-null ListResponse first updates PausableTimer with its serverTime,
 * and then the callback receives a success bean. On error, a failure that ApiRepository already
 * has a local record for is only saved there. Every other failure is passed to the callback
 * wrapped in a FailureBean.
 */
package app.net.command

import app.account.model.ListResponse
import app.api.request.ApiRepository
import app.client.request.command.user.UserParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class UserCommand(param: UserParam, onResult: (ResponseBean<ListResponse>) -> Unit) :
    BaseRequest<UserParam, ListResponse>(
        nextTag(),
        "108",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<ListResponse>) -> Unit)? = onResult

    override fun onSuccess(data: ListResponse?) {
        if (data != null) {
            PausableTimer.getInstance().update(data.serverTime)
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, responseCode: Int, message: String?) {
        if (ApiRepository.hasLocalRecord(code, responseCode, message)) {
            ApiRepository.saveLocalRecord(code, responseCode, message)
        } else {
            onResult?.invoke(ResponseBean(false, null, FailureBean(code, responseCode, message)))
        }
    }

    companion object {
        private var requestCounter = 0
        /**
         * A tag is an AppInit string plus a counter shared by all UserCommand instances, giving
         * suffixes 0, 1, 2 in creation order.
         */
        fun nextTag(): String = AppInit.getString3(30303) + (requestCounter++)

    }
}
