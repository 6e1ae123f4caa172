/*
 * Keeps a list of RecentBrowseHistoryInfo filled by ApiRepository.fetchHotSearchWords. loadHistory
 * replaces the list only on success, keeps the old list otherwise, and reports the success flag
 * either way.
 */
package app.startup

import app.api.request.ApiRepository
import com.impatiens.requestentitiesv4.common.RecentBrowseHistoryInfo

class BrowseHistory {

    var history:MutableList<RecentBrowseHistoryInfo> = mutableListOf()
        private set

    fun loadHistory(result:(Boolean)->Unit) {
        ApiRepository.fetchHotSearchWords{
            resp->
            if (resp.success){
                history = resp.data as MutableList<RecentBrowseHistoryInfo>
            }
            result(resp.success)
        }
    }
}
