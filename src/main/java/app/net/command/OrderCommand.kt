/*
 * Builds a BaseRequest from an OrderParam with "110" and 3, and passes the result to the caller's
 * callback as a ResponseBean. Unlike the other commands, a successful InfoData is handed on
 * directly, with no PausableTimer update. A failure that ApiRepository reports a local record for
 * is saved there silently, and any other failure goes to the callback as a FailureBean.
 */
package app.net.command

import app.api.request.ApiRepository
import app.client.request.command.order.OrderParam
import app.data.InfoData
import app.net.BaseRequest
import app.lang.AppInit
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class OrderCommand(param: OrderParam, onResult: (ResponseBean<InfoData>) -> Unit) :
    BaseRequest<OrderParam, InfoData>(
        nextTag(),
        "110",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<InfoData>) -> Unit)? = onResult

    override fun onSuccess(data: InfoData?) {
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
         * A tag is an AppInit string plus a class-wide counter that starts at 0 and rises by one
         * per instance.
         */
        fun nextTag(): String = AppInit.getString3(30301) + (requestCounter++)

    }
}
