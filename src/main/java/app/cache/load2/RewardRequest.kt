/*
 * Wraps a BatchRecordRequest in a BaseRequest and returns the GroupResponse in a ResponseBean.
 * Construction draws the next id from the companion counter. On success, the server time goes to
 * PausableTimer before the callback runs.
 */
package app.cache.load2

import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.payload.second.GroupResponse
import app.net.BaseRequest
import app.sync.records.BatchRecordRequest

internal class RewardRequest(
    param: BatchRecordRequest,
    onResult: (ResponseBean<GroupResponse>) -> Unit
) : BaseRequest<BatchRecordRequest, GroupResponse>(
    idGenerator.nextRequestId(),
    "169",
    3,
    param
) {
    private var onResult: ((ResponseBean<GroupResponse>) -> Unit)? = onResult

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
    override fun onSuccess(data: GroupResponse?) {
        // Null data skips the timer update but still reaches the caller as a success.
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            // Each call returns the current count and then increments it, so the ids run 0, 1, 2
            // after the prefix.
            return AppInit.getString3(30365) + idCounter++
        }
    }

    companion object {
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
