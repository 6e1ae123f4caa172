package app.api.request

import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import com.google.gson.Gson
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The request of the ApiRepository methods that no request class of the tree carries: the same
 * form as those classes (a failure the repository takes itself never reaches the caller), with a
 * code of its own and its answer type given, since it is one class for all of them.
 */
class RepositoryRequest<R>(
    code: String,
    param: JSONObject,
    private val answerType: Type,
    onResult: (ResponseBean<R>) -> Unit
) : BaseRequest<JSONObject, R>(code + "_" + sequence++, code, 3, param) {

    private var callback: ((ResponseBean<R>) -> Unit)? = onResult

    override fun responseType(): Type = answerType

    override fun onError(code: Int, serverType: Int, msg: String?) {
        if (ApiRepository.hasLocalRecord(code, serverType, msg)) {
            ApiRepository.saveLocalRecord(code, serverType, msg)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, serverType, msg)))
        }
    }

    override fun onSuccess(data: R?) {
        callback?.invoke(ResponseBean(true, data, null))
    }

    companion object {
        private var sequence = 0
        internal val gson = Gson()
    }
}
