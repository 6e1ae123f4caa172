/*
 * Wraps a PagedListRequest in a BaseRequest and reports the CategoryResponse to one callback. Each
 * instance gets its id from the companion counter at construction. A failure for which
 * ApiRepository already has a local record is saved there and never reaches the caller.
 */
package app.cache.load2

import app.account.model.CategoryResponse
import app.account.model.PagedListRequest
import app.api.request.ApiRepository
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.BaseRequest

internal class ConfigRequest(
    param: PagedListRequest,
    onResult: (ResponseBean<CategoryResponse>) -> Unit
) : BaseRequest<PagedListRequest, CategoryResponse>(
    idGenerator.nextRequestId(),
    "168",
    3,
    param
) {
    private var onResult: ((ResponseBean<CategoryResponse>) -> Unit)? = onResult

    /**
     * 处理请求失败的回调
     * Handle request failure callback
     */
    override fun onFailure(code: Int, tag: Int, message: String) {
        // A true check sends the failure to saveLocalRecord, and the callback is not called. A
        // false check gives the caller success false, null data and a FailureBean.
        when(ApiRepository.hasLocalRecord(code, tag, message)) {
            true -> ApiRepository.saveLocalRecord(code, tag, message)
            false -> onResult?.invoke(ResponseBean(false, null, FailureBean(code, tag, message)))
        }
    }

    /**
     * 处理请求成功的回调
     * Handle request success callback
     */
    override fun onSuccess(data: CategoryResponse?) {
        data?.let {
            PausableTimer.getInstance().update(it.getServerTime())
        }
        onResult?.invoke(ResponseBean(true, data, null))
    }

    // Request id: a fixed prefix followed by a running counter
    private class IdGenerator {
        fun nextRequestId(): String {
            // The counter is post-incremented, so the first id ends in 0 and the next in 1. The
            // count is shared by all instances of this class.
            return AppInit.getString3(30364) + idCounter++
        }
    }

    companion object {
        private var idCounter = 0
        private val idGenerator = IdGenerator()
    }
}
