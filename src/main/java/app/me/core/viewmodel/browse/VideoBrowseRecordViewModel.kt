package app.me.core.viewmodel.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.userdata.entity.BrowseHistoryMergeData
import kotlinx.coroutines.flow.Flow
import video.browse.datasource.VideoBrowseListDataSource

/**
 * The video tab of the browse history: pages the watched videos, and says through the ready state
 * when the first page has come.
 */
class VideoBrowseRecordViewModel : ViewModel(), VideoBrowseListDataSource.FirstPageListener {
    private val readyState = MutableLiveData<Boolean>()

    private val recordFlow: Flow<PagingData<BrowseHistoryMergeData>> =
        Pager(PagingConfig(pageSize = 20)) { VideoBrowseListDataSource(this) }.flow.cachedIn(viewModelScope)

    fun getReadyState(): LiveData<Boolean> = readyState

    fun getRecordFlow(): Flow<PagingData<BrowseHistoryMergeData>>? = recordFlow

    override fun onFirstPageLoaded(success: Boolean) {
        readyState.postValue(success)
    }
}
