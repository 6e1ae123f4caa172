/*
 * Wraps an AccountRequest in a BaseRequest and reports an AccountInfoResponse, or a failure, to
 * the caller as a ResponseBean. When data is present, success updates PausableTimer with the
 * server time. When ApiRepository.hasLocalRecord returns true, the failure is stored instead of
 * reported.
 */
package app.cache.load2

import app.account.model.AccountInfoResponse
import app.account.model.AccountRequest
import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.BaseRequest

internal class SessionRequest(
    param: AccountRequest,
    onResult: (ResponseBean<AccountInfoResponse>) -> Unit
) : BaseRequest<AccountRequest, AccountInfoResponse>(
    idGenerator.nextRequestId(),
    "174",
    3,
    param
) {
    /**
     * The field is nullable so every invocation uses a safe call, though the constructor always
     * supplies a value.
     */
    private var onResult: ((ResponseBean<AccountInfoResponse>) -> Unit)? = onResult

    /**
     * 处理请求失败的回调
     * Handle request failure callback
     */
    override fun onFailure(code: Int, tag: Int, message: String) {
        when(ApiRepository.hasLocalRecord(code, tag, message)) {
            true -> ApiRepository.saveLocalRecord(code, tag, message)
            false -> onResult?.invoke(ResponseBean(false, null, FailureBean(code, tag, message)))
        }
    }

    /**
     * 处理请求成功的回调
     * Handle request success callback
     */
    override fun onSuccess(data: AccountInfoResponse?) {
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            return AppInit.getString3(30363) + idCounter++
        }
    }

    companion object {
        /**
         * This counter is shared by all instances, and the first id built ends in 0.
         */
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
