/*
 * Sends a BaseRequest with an ItemRequest and hands the ListResponse to the caller, wrapped in a
 * ResponseBean. Timer data from any non-null reply goes to the shared PausableTimer first, so the
 * timer is already updated when the callback sees the result.
 */
package app.cache.loaders

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.PausableTimer
import app.lang.AppInit
import app.feed.model.ListResponse
import app.net.BaseRequest
import app.service.sdk.sync.entries.ItemRequest

class ItemLoader(param: ItemRequest, onResult: (ResponseBean<ListResponse>) -> Unit) :
    BaseRequest<ItemRequest, ListResponse>(
        nextId(), "129", 3, param
    ) {
    private var callback: ((ResponseBean<ListResponse>) -> Unit)? = onResult

    override fun onSuccess(data: ListResponse?) {
        if (data != null) {
            PausableTimer.getInstance().update(data.getTimerData())
        }
        // A null reply still counts as success and is passed on with null data.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // Errors that ApiRepository already has a record of are saved there, and the callback is
        // not called for this request.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The id is a prefix from AppInit.getString plus a count shared by all ItemLoaders. The
         * count is read before incrementing, so ids end in "0", "1" and so on.
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30322) + str
        }
    }
}
