/*
 * Sends an EmailParam request and delivers the resulting Score to onResult inside a ResponseBean.
 * A non-null Score first updates the shared CountdownTimer with its duration. On error,
 * ApiRepository either takes the failure as a local record, and then the callback is skipped, or
 * the failure is reported as a FailureBean.
 */
package app.cache.fetch

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.CountdownTimer
import app.net.json.EmailParam
import app.net.json.Score
import app.net.BaseRequest
import app.text.StringDecoder

class SessionRequest(param: EmailParam, onResult: (ResponseBean<Score>) -> Unit) :
    BaseRequest<EmailParam, Score>(nextId(), "181", 3, param) {
    private var callback: ((ResponseBean<Score>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30372) + sequence++
    }

    override fun onSuccess(result: Score?) {
        result?.let { CountdownTimer.getInstance().update(it.duration) }
        // Success is reported even when result is null.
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
