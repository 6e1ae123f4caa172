/*
 * Fetches ticket details through BaseRequest and converts the outcome into a ResponseBean for
 * onResult. A successful, non-null LookupResponse first updates the shared PausableTimer with its
 * server time. An error already recorded in ApiRepository is saved there rather than reported.
 */
package app.net.detail

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.param.DetailParam
import app.sync.LookupResponse
import app.util.StringTable

class TicketDetailRequest(param: DetailParam, onResult: (ResponseBean<LookupResponse>) -> Unit):
    BaseRequest<DetailParam, LookupResponse>(nextId(), "115", 3, param) {

    /**
     * This is a nullable var, so it can be cleared after construction. Once it is null, onError
     * and onSuccess both drop their results silently.
     */
    var callback: ((ResponseBean<LookupResponse>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    /**
     * The timer is synced before the callback runs, so code inside the callback already sees the
     * updated server time.
     */
    override fun onSuccess(res: LookupResponse?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30324) + counter++
    }
}
