/*
 * Sends ReportParams and receives a BadgedItemInfo. On success, that object goes to
 * UserManager.updateUser and is then delivered to onResult. Every error reaches the callback as a
 * FailureBean.
 */
package app.cache.load

import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.data.BadgedItemInfo
import app.net.payload.ReportParams
import app.net.BaseRequest
import app.text.StringDecoder
import app.user.UserManager

class ReportRequest(param: ReportParams, onResult: (ResponseBean<BadgedItemInfo>) -> Unit)

    : BaseRequest<ReportParams, BadgedItemInfo>(
    nextId(), "146", 3, param
) {
    private var callback: ((ResponseBean<BadgedItemInfo>) -> Unit)? = onResult

    companion object {
        // Appended to the id prefix so every request gets its own id
        private var sequence = 0

        fun nextId() = StringDecoder.decode(30342) + sequence++
    }

    override fun onSuccess(result: BadgedItemInfo?) {
        // Here the result object itself, not one of its fields, is passed as the user info, and
        // updateUser is skipped when the result is null.
        result?.run { UserManager.getInstance().updateUser(true, this, null) }
        callback?.invoke(ResponseBean(true, result, null))
    }

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        callback?.invoke(ResponseBean(false, null, FailureBean(failureCode, serverType, errMsg)))
    }
}
