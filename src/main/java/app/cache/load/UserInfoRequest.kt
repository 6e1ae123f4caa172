/*
 * Sends a MessageBody and returns a CounterResponse through onResult. A non-null response first
 * updates the shared CountdownTimer with its duration. On error, a failure matched by
 * ApiRepository.hasLocalRecord is saved with saveLocalRecord and the callback is not called. Any
 * other failure is reported as a FailureBean.
 */
package app.cache.load

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.CountdownTimer
import app.net.payload.second.CounterResponse
import app.net.payload.second.MessageBody
import app.net.BaseRequest
import app.text.StringDecoder

class UserInfoRequest(param: MessageBody, onResult: (ResponseBean<CounterResponse>) -> Unit) :
    BaseRequest<MessageBody, CounterResponse>(nextId(), "173", 3, param) {
    private var callback: ((ResponseBean<CounterResponse>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        /**
         * Returns the prefix followed by the current counter and then increments it, so the first
         * id ends in 0.
         */
        fun nextId() = StringDecoder.decode(30369) + sequence++
    }

    override fun onSuccess(result: CounterResponse?) {
        result?.run { CountdownTimer.getInstance().update(duration) }
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
        }
    }
}
