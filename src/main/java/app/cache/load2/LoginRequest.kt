/*
 * Wraps a LogoutBody in a BaseRequest and answers with a ContactsResponse wrapped in a
 * ResponseBean. On success, the server time goes to PausableTimer first, and then the callback
 * runs. On failure, the result either goes to ApiRepository's local records or back to the caller,
 * never both.
 */
package app.cache.load2

import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.payload.second.ContactsResponse
import app.net.payload.second.LogoutBody
import app.net.BaseRequest

internal class LoginRequest(
    param: LogoutBody,
    onResult: (ResponseBean<ContactsResponse>) -> Unit
) : BaseRequest<LogoutBody, ContactsResponse>(
    idGenerator.nextRequestId(),
    "172",
    3,
    param
) {
    /**
     * The field is nullable and always invoked with a safe call, so a null value here would
     * silence both outcomes.
     */
    private var onResult: ((ResponseBean<ContactsResponse>) -> Unit)? = onResult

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
    override fun onSuccess(data: ContactsResponse?) {
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            // The id is the prefix plus the counter value before increment, so the third request
            // built gets the prefix followed by 2.
            return AppInit.getString3(30367) + idCounter++
        }
    }

    companion object {
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
