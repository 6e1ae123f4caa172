/*
 * Looks up AccountDetails for a string parameter through BaseRequest and delivers a ResponseBean
 * to onResult. A non-null result first updates the shared PausableTimer with its server time. An
 * error matching an ApiRepository record is saved there instead of being reported.
 */
package app.net.query2

import app.net.BaseRequest
import app.lifecycle.PausableTimer
import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.net.json.AccountDetails
import app.util.StringTable

class ItemQuery(param: String, onResult: ((ResponseBean<AccountDetails>) -> Unit)):
    BaseRequest<String, AccountDetails>(nextId(), "167", 3, param) {

    var callback: ((ResponseBean<AccountDetails>) -> Unit)? = onResult

    override fun onError(code: Int, type: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, type, msg)) {
            ApiRepository.saveLocalRecord(code, type, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, msg)))
        }
    }

    override fun onSuccess(res: AccountDetails?) {
        if (res != null) {
            PausableTimer.getInstance().update(res.serverTime())
        }
        callback?.invoke(ResponseBean(true, res, null))
    }

    companion object {
        /**
         * Shared by every ItemQuery and incremented once per construction. The first query gets
         * the prefix plus 0, the second the prefix plus 1, and so on.
         */
        private var counter: Int = 0

        // Request id: decoded prefix followed by a running number
        fun nextId(): String = StringTable.getString3(30361) + counter++
    }
}
