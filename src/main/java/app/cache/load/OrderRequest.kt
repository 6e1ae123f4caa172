/*
 * Sends LocationParams and hands the resulting Location to onResult as a successful ResponseBean.
 * On error, it wraps the failure code, server type and message in a FailureBean. No shared timer
 * or user state is touched, and every error is reported rather than filtered through
 * ApiRepository.
 */
package app.cache.load

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.common.account.LocationParams
import app.data.Location
import app.net.BaseRequest
import app.text.StringDecoder

class OrderRequest(param: LocationParams, onResult: (ResponseBean<Location>) -> Unit) :
    BaseRequest<LocationParams, Location>(
        nextId(), "134", 3, param
    ) {
    private var callback: ((ResponseBean<Location>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30337) + sequence++
    }

    override fun onSuccess(result: Location?) {
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
    }
}
