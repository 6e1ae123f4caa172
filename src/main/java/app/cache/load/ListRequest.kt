/*
 * Requests a list of ApiLoginItem and forwards the outcome to onResult. A success wraps the list,
 * possibly null, in a successful ResponseBean. Any error becomes a FailureBean, with no
 * ApiRepository check and no timer or user update.
 */
package app.cache.load

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.common.list.ListParams
import app.data.ApiLoginItem
import app.net.BaseRequest
import app.text.StringDecoder

class ListRequest(param: ListParams, onResult: (ResponseBean<List<ApiLoginItem>>) -> Unit
) : BaseRequest<ListParams, List<ApiLoginItem>>(
    nextId(), "121", 3, param
) {
    private var callback: ((ResponseBean<List<ApiLoginItem>>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        /**
         * Ids advance by one per call: prefix plus 0, then prefix plus 1, and so on.
         */
        fun nextId() = StringDecoder.decode(30313) + sequence++
    }

    override fun onSuccess(list: List<ApiLoginItem>?) {
        callback?.invoke(ResponseBean(true, list, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
    }
}
