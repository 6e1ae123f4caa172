/*
 * Builds a BaseRequest from a FeedParam with "112" and 3, and reports the outcome through the
 * caller's callback. On success, a non-null ProfileResponse updates PausableTimer with its
 * serverTime before the callback receives a success bean. On error, a failure that ApiRepository
 * already has a local record for is only saved there. All other failures reach the callback as a
 * FailureBean.
 */
package app.net.command

import app.account.model.ProfileResponse
import app.api.request.ApiRepository
import app.client.request.command.feed.FeedParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class FeedCommand(param: FeedParam, onResult: (ResponseBean<ProfileResponse>) -> Unit) :
    BaseRequest<FeedParam, ProfileResponse>(
        nextTag(),
        "112",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<ProfileResponse>) -> Unit)? = onResult

    override fun onSuccess(data: ProfileResponse?) {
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
         * A tag is an AppInit string followed by a counter for the whole class. Tags run with
         * suffix 0, 1, 2 and so on, one per constructed FeedCommand.
         */
        fun nextTag(): String = AppInit.getString3(30304) + (requestCounter++)

    }
}
