/*
 * Fetches a Record for a string parameter through BaseRequest and wraps the outcome in a
 * ResponseBean for onResult. On success, a non-null Record first pushes its server time into the
 * shared PausableTimer. On failure, ApiRepository either absorbs the error or it reaches the
 * callback.
 */
package app.net.query2

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.json.Record
import app.util.StringTable

class ProfileQuery(param: String, onResult: (ResponseBean<Record>) -> Unit) :
    BaseRequest<String, Record>(nextId(), "164", 3, param) {

    var callback: ((ResponseBean<Record>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        // This branch ends the request without any callback, so a caller waiting on onResult
        // receives nothing for errors that ApiRepository recognises.
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    override fun onSuccess(res: Record?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30359) + counter++
    }
}
