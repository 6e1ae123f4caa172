/*
 * Builds a BaseRequest from a CartParam with "111" and 3, and reports the outcome to the caller
 * through a ResponseBean. On success, a non-null DetailResponse first passes its serverTime to
 * PausableTimer, and then the callback receives a success bean. On error, a failure that
 * ApiRepository already has a local record for is saved there without calling the callback. Every
 * other failure reaches the callback as a FailureBean.
 */
package app.net.command

import app.account.model.DetailResponse
import app.api.request.ApiRepository
import app.client.request.command.cart.CartParam
import app.net.BaseRequest
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean

class CartCommand(param: CartParam, onResult: (ResponseBean<DetailResponse>) -> Unit) :
    BaseRequest<CartParam, DetailResponse>(
        nextTag(),
        "111",
        3,
        param,
    ) {
    private var onResult: ((ResponseBean<DetailResponse>) -> Unit)? = onResult

    override fun onSuccess(data: DetailResponse?) {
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
         * A tag is a fixed AppInit string plus a counter shared by all CartCommand instances. The
         * first request gets suffix 0 and the second gets 1.
         */
        fun nextTag(): String = AppInit.getString3(30302) + (requestCounter++)

    }
}
