/*
 * Builds a BaseRequest from a SummaryParam with "116" and 3, and reports back through a
 * ResponseBean callback. On success, a non-null SummaryData passes its serverTime to PausableTimer
 * before the callback receives a success bean. On error, a failure that ApiRepository already has
 * a local record for is saved there and not reported. Every other failure reaches the callback as
 * a FailureBean.
 */
package app.net.query

import app.api.request.ApiRepository
import app.client.request.query.SummaryParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.query.model.SummaryData

class SummaryQuery(param: SummaryParam, onResult: (ResponseBean<SummaryData>) -> Unit) :
    BaseRequest<SummaryParam, SummaryData>(
        nextTag(),
        "116",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<SummaryData>) -> Unit)? = onResult

    override fun onSuccess(data: SummaryData?) {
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
         * A tag is an AppInit string plus a counter shared across SummaryQuery instances. The
         * first tag ends in 0 and the second in 1.
         */
        fun nextTag(): String = AppInit.getString3(30299) + (requestCounter++)

    }
}
