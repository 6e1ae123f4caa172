/*
 * Requests a Settings2 for a string parameter through BaseRequest and reports the result to
 * onResult as a ResponseBean. On success, a non-null Settings2 first pushes its server time into
 * the shared PausableTimer. Errors already known to ApiRepository are stored there and never reach
 * the callback.
 */
package app.net.query2

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.json.Settings2
import app.util.StringTable

class ChannelQuery(param: String, onResult: ((ResponseBean<Settings2>) -> Unit)):
    BaseRequest<String, Settings2>(nextId(), "163", 3, param){

    var callback: ((ResponseBean<Settings2>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    /**
     * The ResponseBean is always built with success set to true and no FailureBean, whether or not
     * res is null.
     */
    override fun onSuccess(res: Settings2?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30358) + counter++
    }
}
