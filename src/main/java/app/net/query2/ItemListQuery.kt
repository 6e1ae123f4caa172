/*
 * Fetches a list of ListItem for a string parameter through BaseRequest and passes it to onResult
 * as a ResponseBean. Unlike its sibling queries, it does not touch PausableTimer on success.
 * Errors are saved by ApiRepository when it already has a matching record, and otherwise reach the
 * callback.
 */
package app.net.query2

import app.net.BaseRequest
import app.data.ListItem
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.util.StringTable

class ItemListQuery(param: String, onResult: ((ResponseBean<List<ListItem>>) -> Unit)):
    BaseRequest<String, List<ListItem>>(nextId(), "165", 3, param) {

    var callback: ((ResponseBean<List<ListItem>>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    /**
     * The list goes straight to the callback. A null or empty list is still reported as success.
     */
    override fun onSuccess(res: List<ListItem>?) {
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30360) + counter++
    }
}
