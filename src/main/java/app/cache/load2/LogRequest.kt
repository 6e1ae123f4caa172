/*
 * Wraps a RegistrationBody in a BaseRequest and hands the AccountResponse, or the failure, to the
 * caller's callback as a ResponseBean. The id comes from a counter kept in the companion, so
 * within this class ids differ only by their trailing number.
 */
package app.cache.load2

import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.payload.second.AccountResponse
import app.net.payload.second.RegistrationBody
import app.net.BaseRequest

internal class LogRequest(
    param: RegistrationBody,
    onResult: (ResponseBean<AccountResponse>) -> Unit
) : BaseRequest<RegistrationBody, AccountResponse>(
    idGenerator.nextRequestId(),
    "170",
    3,
    param
) {
    private var onResult: ((ResponseBean<AccountResponse>) -> Unit)? = onResult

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
    override fun onSuccess(data: AccountResponse?) {
        // The timer is updated only when data is non-null, but the success callback below still
        // runs when data is null.
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            return AppInit.getString3(30368) + idCounter++
        }
    }

    companion object {
        /**
         * It starts at 0 and only grows. It lives in the companion, so it is not reset for each
         * instance.
         */
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
