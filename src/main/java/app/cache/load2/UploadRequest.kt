/*
 * Wraps a LoginBody in a BaseRequest and returns the ProfileResponse in a ResponseBean. Each
 * instance takes the next counter value as its id suffix. Outcomes pass through onSuccess or
 * onFailure to the single stored callback.
 */
package app.cache.load2

import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.payload.second.LoginBody
import app.net.payload.second.ProfileResponse
import app.net.BaseRequest

internal class UploadRequest(
    param: LoginBody,
    onResult: (ResponseBean<ProfileResponse>) -> Unit
) : BaseRequest<LoginBody, ProfileResponse>(
    idGenerator.nextRequestId(),
    "171",
    3,
    param
) {
    private var onResult: ((ResponseBean<ProfileResponse>) -> Unit)? = onResult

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
    override fun onSuccess(data: ProfileResponse?) {
        data?.let {
            // Keeps PausableTimer in step with the server time from every non-null response,
            // before the caller sees it.
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            // The counter is read before it is incremented, so ids end in 0, 1, 2 in the order the
            // requests are built.
            return AppInit.getString3(30366) + idCounter++
        }
    }

    companion object {
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
