/*
 * Runs a FolderSyncRequest through BaseRequest and turns its success and error callbacks into one
 * ResponseBean for the caller's onResult lambda. Failures that ApiRepository already has a local
 * record for are saved there instead, and they never reach onResult.
 */
package app.cache.readers

import app.api.request.ApiRepository
import app.lang.AppInit
import app.net.BaseRequest
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.sync.folders.FolderList
import app.sync.folders.FolderSyncRequest

class PayloadTask(
    param: FolderSyncRequest,
    onResult: (ResponseBean<FolderList?>) -> Unit
) : BaseRequest<FolderSyncRequest, FolderList?>(
    nextTag(),
    "159",
    3,
    param
) {

    private var callback: ((ResponseBean<FolderList?>) -> Unit)? = onResult

    override fun onError(failureCode: Int, serverType: Int, errMsg: String?) {
        // When this is true the callback is skipped, so a caller waiting on onResult may get no
        // answer for this request.
        if (ApiRepository.hasLocalRecord(failureCode, serverType, errMsg)) {
            ApiRepository.saveLocalRecord(failureCode, serverType, errMsg)
        } else {
            val result = ResponseBean<FolderList?>(
                false, null,
                FailureBean(failureCode, serverType, errMsg)
            )
            callback?.invoke(result)
        }
    }

    override fun onSuccess(data: FolderList?) {
        val result = ResponseBean(true, data, null)
        callback?.invoke(result)
    }

    companion object {
        private var requestSeq = 0
        /**
         * The tag is the looked-up string plus a class-wide counter read before it is incremented,
         * so the first request ends in 0 and the next in 1.
         */
        fun nextTag(): String = AppInit.stringOf(30354) + requestSeq++
    }
}
