/*
 * Sends a BaseRequest with an ExtendedCredentialsBody and hands the DetailResponse to the caller.
 * For a non-null reply, its timer data is pushed into the shared PausableTimer before the callback
 * runs. Failures are either saved by ApiRepository or reported to the callback.
 */
package app.cache.readers

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lifecycle.PausableTimer
import app.lang.AppInit
import app.net.payload.first.DetailResponse
import app.net.payload.first.ExtendedCredentialsBody
import app.net.BaseRequest

class ThemeLoader(param: ExtendedCredentialsBody, onResult: (ResponseBean<DetailResponse>) -> Unit) :
    BaseRequest<ExtendedCredentialsBody, DetailResponse>(
        nextId(), "175", 3, param
    ) {
    
    private var callback: ((ResponseBean<DetailResponse>) -> Unit)? = onResult

    override fun onSuccess(data: DetailResponse?) {
        if (data != null) {
            PausableTimer.getInstance().update(data.getTimerData())
        }
        // Success is reported even for a null reply, in which case no timer update happens.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // If ApiRepository already has a record for this error, the error is saved there and the
        // callback does not fire.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The count is read before incrementing, so successive ThemeLoaders get suffixes "0", "1"
         * and so on.
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30374) + str
        }
    }
}
