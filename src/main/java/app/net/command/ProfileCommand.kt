/*
 * Builds a BaseRequest from a ProfileParam with "109" and 3, and reports the outcome through a
 * ResponseBean callback. On success, a non-null SearchResponse sets PausableTimer from its
 * serverTime, and then the callback receives a success bean. On error, a failure that
 * ApiRepository already has a local record for is saved there and the callback is skipped. Other
 * failures arrive at the callback as a FailureBean.
 */
package app.net.command

import app.account.model.SearchResponse
import app.api.request.ApiRepository
import app.client.request.command.profile.ProfileParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class ProfileCommand(param: ProfileParam, onResult: (ResponseBean<SearchResponse>) -> Unit) :
    BaseRequest<ProfileParam, SearchResponse>(
        nextTag(),
        "109",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<SearchResponse>) -> Unit)? = onResult

    override fun onSuccess(data: SearchResponse?) {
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
         * A tag is an AppInit string followed by a counter shared across ProfileCommand instances.
         * The first instance gets suffix 0 and the next gets 1.
         */
        fun nextTag(): String = AppInit.getString3(30300) + (requestCounter++)

    }
}
