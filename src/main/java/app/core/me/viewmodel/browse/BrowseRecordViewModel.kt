package app.core.me.viewmodel.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.api.request.ApiRepository
import app.data.ComicInfo
import app.data.ItemRecord
import app.userdata.entity.BrowseHistoryMergeData
import app.util.DateFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The comic tab of the browse history: the comics of the user's recent history (one page), as
 * date header rows each followed by its comics; reloadEvent says when it has come.
 */
class BrowseRecordViewModel : ViewModel() {
    private val reloadEvent = MutableLiveData<Boolean>()

    private val pagingData: Flow<PagingData<BrowseHistoryMergeData>> =
        Pager(PagingConfig(pageSize = 20)) { ComicHistorySource() }.flow.cachedIn(viewModelScope)

    fun reloadEvent(): LiveData<Boolean> = reloadEvent

    fun pagingData(): Flow<PagingData<BrowseHistoryMergeData>>? = pagingData

    private inner class ComicHistorySource : PagingSource<Int, BrowseHistoryMergeData>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
            val answer = suspendCancellableCoroutine { cont ->
                ApiRepository.fetchHotSearchWords { if (cont.isActive) cont.resume(it) }
            }
            val records = answer.data ?: return LoadResult.Error(IllegalStateException(answer.error?.toString()))
            val rows = mutableListOf<BrowseHistoryMergeData>()
            records.filter { it.index == MANGA }.groupBy { DateFormatter.formatDateLabel(it.createdAt) }
                .forEach { (date, comics) ->
                    rows += BrowseHistoryMergeData(0, 0, date, null, null, null, null, null)
                    comics.forEach { rows += BrowseHistoryMergeData(1, 0, date, it.kind, comic(it), null, null, null) }
                }
            reloadEvent.postValue(true)
            return LoadResult.Page(rows, null, null)
        }

        override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? = null
    }

    private fun comic(record: ItemRecord) =
        ComicInfo(record.subject, record.title, null, record.owner, 0)

    companion object {
        /** The type (196) the history gives comics; its 26 is the image host. */
        private const val MANGA = 0
    }
}
