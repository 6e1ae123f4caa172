/*
 * Builds a BaseRequest from a DetailParam with "118" and 3, and returns the outcome through a
 * ResponseBean callback. On success, a non-null DetailData updates PausableTimer with its
 * serverTime, and then the callback receives a success bean. On error, a failure that
 * ApiRepository already has a local record for is saved there instead of being reported. Any other
 * failure reaches the callback as a FailureBean.
 */
package app.net.query

import app.api.request.ApiRepository
import app.client.request.query.DetailParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.query.model.DetailData

class DetailQuery(param: DetailParam, onResult: (ResponseBean<DetailData>) -> Unit) :
    BaseRequest<DetailParam, DetailData>(
        nextTag(),
        "118",
        3,
        param,

    ) {
    private var onResult: ((ResponseBean<DetailData>) -> Unit)? = onResult

    override fun onSuccess(data: DetailData?) {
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
         * A tag is an AppInit string plus a class-wide counter, so successive DetailQuery
         * instances get suffixes 0, 1 and so on.
         */
        fun nextTag(): String = AppInit.getString3(30298) + (requestCounter++)

    }
}
