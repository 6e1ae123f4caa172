/*
 * Wraps an account lookup in BaseRequest and reports each outcome to the onResult lambda as a
 * ResponseBean. On success, a non-null AccountModel first pushes its server time into the shared
 * PausableTimer. On failure, ApiRepository decides whether the error is stored or passed on.
 */
package app.net.detail

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.param.AccountParam
import app.sync.AccountModel
import app.util.StringTable

class AccountDetailRequest(param: AccountParam, onResult: (ResponseBean<AccountModel>) -> Unit) :
    BaseRequest<AccountParam, AccountModel>(nextId(), "113", 3, param) {

    var callback: ((ResponseBean<AccountModel>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        // If ApiRepository already holds a record for this code, type and message, the error is
        // only saved and the callback is never invoked, so the caller receives no result at all.
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    override fun onSuccess(res: AccountModel?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30325) + counter++
    }
}
