/*
 * Sends a BaseRequest with a SyncRequest and passes the CacheEntryInfo reply straight to the
 * callback, with no other work on success. Errors go either to ApiRepository or to the callback.
 */
package app.cache.readers

import app.api.request.ApiRepository
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.lang.AppInit
import app.net.BaseRequest
import app.sync.folders.CacheEntryInfo
import app.sync.folders.SyncRequest

class LevelLoader(param: SyncRequest, onResult: (ResponseBean<CacheEntryInfo>) -> Unit) :
    BaseRequest<SyncRequest, CacheEntryInfo>(
        nextId(), "160", 3, param
    ) {
    private var callback: ((ResponseBean<CacheEntryInfo>) -> Unit)? = onResult

    override fun onSuccess(data: CacheEntryInfo?) {
        // The data may be null; it is still reported with success true.
        callback?.invoke(ResponseBean(true, data, null))
    }

    override fun onError(code: Int, type: Int, message: String?) {
        // An error ApiRepository already has a record of is saved there, and the callback is
        // skipped.
        if (ApiRepository.hasLocalRecord(code, type, message)) {
            ApiRepository.saveLocalRecord(code, type, message)
        } else {
            callback?.invoke(ResponseBean(false, null, FailureBean(code, type, message)))
        }
    }

    companion object {
        private var counter = 0

        /**
         * The suffix is the count before incrementing, so the first LevelLoader id ends in "0" and
         * the next in "1".
         */
        fun nextId(): String {
            val str = counter.toString()
            counter++
            return AppInit.getString(30355) + str
        }
    }
}
