/*
 * Sends ContactParams and returns a Location through onResult. A success carries the result,
 * possibly null, and an error carries a FailureBean built from its three arguments. Unlike the
 * fetch requests, no failure is diverted to a local record, and no timer or user update happens.
 */
package app.cache.load

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.data.Location
import h.l.a.profiles.ContactParams
import app.net.BaseRequest
import app.text.StringDecoder

class PaymentRequest(param: ContactParams, onResult: (ResponseBean<Location>) -> Unit) :
    BaseRequest<ContactParams, Location>(
        nextId(), "135", 3, param
    ) {
    private var callback: ((ResponseBean<Location>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30338) + sequence++
    }

    override fun onSuccess(result: Location?) {
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
    }
}
