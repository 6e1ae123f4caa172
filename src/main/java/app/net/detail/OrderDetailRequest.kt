/*
 * Sends a search for order details through BaseRequest and hands the outcome to onResult as a
 * ResponseBean. A non-null ItemListResponse first pushes its server time into the shared
 * PausableTimer. Errors go to ApiRepository when it already knows them, and otherwise go to the
 * callback.
 */
package app.net.detail

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.param.SearchParam
import app.sync.ItemListResponse
import app.util.StringTable

class OrderDetailRequest(param: SearchParam, onResult: (ResponseBean<ItemListResponse>) -> Unit):
    BaseRequest<SearchParam, ItemListResponse>(nextId(), "114", 3, param) {

    var callback: ((ResponseBean<ItemListResponse>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    /**
     * A null response still counts as success: the timer is left untouched, but the callback gets
     * a ResponseBean marked true with a null body.
     */
    override fun onSuccess(res: ItemListResponse?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        /**
         * Shared by every OrderDetailRequest. nextId runs while the superclass arguments are
         * built, so the first request gets the prefix plus 0 and the next gets the prefix plus 1.
         */
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30323) + counter++
    }
}
