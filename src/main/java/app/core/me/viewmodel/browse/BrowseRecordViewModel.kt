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
        Pager(PagingConfig(pageSize = 20)) {
            RecentHistorySource(MANGA, { record, date -> BrowseHistoryMergeData(1, 0, date, record.kind, comic(record), null, null, null) }) {
                reloadEvent.postValue(true)
            }
        }.flow.cachedIn(viewModelScope)

    fun reloadEvent(): LiveData<Boolean> = reloadEvent

    fun pagingData(): Flow<PagingData<BrowseHistoryMergeData>>? = pagingData

    private fun comic(record: ItemRecord) =
        ComicInfo(record.subject, record.title, null, record.owner, 0)

    companion object {
        /** The type (196) the history gives comics; its 26 is the image host. */
        private const val MANGA = 0
    }
}

/**
 * One page: the user's recent history (203) of one type (196: 0 manga, 1 gallery, 2 video), as
 * date header rows each followed by its rows; onLoaded runs once it has come.
 */
internal class RecentHistorySource(
    private val type: Int,
    private val row: (ItemRecord, String) -> BrowseHistoryMergeData,
    private val onLoaded: () -> Unit
) : PagingSource<Int, BrowseHistoryMergeData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
        val answer = suspendCancellableCoroutine { cont ->
            ApiRepository.fetchHotSearchWords { if (cont.isActive) cont.resume(it) }
        }
        val records = answer.data ?: return LoadResult.Error(IllegalStateException(answer.error?.toString()))
        val rows = mutableListOf<BrowseHistoryMergeData>()
        records.filter { it.index == type }.groupBy { DateFormatter.formatDateLabel(it.createdAt) }
            .forEach { (date, items) ->
                rows += BrowseHistoryMergeData(0, type, date, null, null, null, null, null)
                items.forEach { rows += row(it, date) }
            }
        onLoaded()
        return LoadResult.Page(rows, null, null)
    }

    override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? = null
}
