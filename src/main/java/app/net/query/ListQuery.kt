/*
 * Builds a BaseRequest from a ListParam with "117" and 3, and hands the result to the caller's
 * callback. On success, a non-null ListData first updates PausableTimer with its serverTime, and
 * then the callback receives a success bean. On error, a failure that ApiRepository already has a
 * local record for is only saved there. All other failures go to the callback as a FailureBean.
 */
package app.net.query

import app.api.request.ApiRepository
import app.client.request.query.ListParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.query.model.ListData

class ListQuery(param: ListParam, onResult: (ResponseBean<ListData>) -> Unit) :
    BaseRequest<ListParam, ListData>(
        nextTag(),
        "117",
        3,
        param,

    ) {
    private var onResult: ((ResponseBean<ListData>) -> Unit)? = onResult

    override fun onSuccess(data: ListData?) {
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
         * A tag is an AppInit string followed by a counter shared by every ListQuery, starting at
         * suffix 0.
         */
        fun nextTag(): String = AppInit.getString3(30297) + (requestCounter++)

    }
}
