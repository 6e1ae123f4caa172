/*
 * Wraps a ProfileRequest in a BaseRequest and delivers the ConfigResponse as a ResponseBean. The
 * request id is fixed when the object is built, from a counter in the companion. Each outcome then
 * reaches the callback once, except a failure for which ApiRepository reports a local record.
 */
package app.cache.load2

import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.BaseRequest
import app.sync.ConfigResponse
import app.sync.ProfileRequest

internal class ReportRequest(
    param: ProfileRequest,
    onResult: (ResponseBean<ConfigResponse>) -> Unit
) : BaseRequest<ProfileRequest, ConfigResponse>(
    idGenerator.nextRequestId(),
    "180",
    3,
    param
) {
    private var onResult: ((ResponseBean<ConfigResponse>) -> Unit)? = onResult

    /**
     * 处理请求失败的回调
     * Handle request failure callback
     */
    override fun onFailure(code: Int, tag: Int, message: String) {
        // The local-record check picks the path. True stores the failure and returns without a
        // callback; false reports the failure with null data.
        when(ApiRepository.hasLocalRecord(code, tag, message)) {
            true -> ApiRepository.saveLocalRecord(code, tag, message)
            false -> onResult?.invoke(ResponseBean(false, null, FailureBean(code, tag, message)))
        }
    }

    /**
     * 处理请求成功的回调
     * Handle request success callback
     */
    override fun onSuccess(data: ConfigResponse?) {
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            return AppInit.getString3(30370) + idCounter++
        }
    }

    companion object {
        /**
         * This is a per-class count, separate from the counters of the other request classes.
         */
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
