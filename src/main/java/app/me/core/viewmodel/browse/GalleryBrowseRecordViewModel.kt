package app.me.core.viewmodel.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.core.me.viewmodel.browse.RecentHistorySource
import app.data.ShareInfo
import app.userdata.entity.BrowseHistoryMergeData
import kotlinx.coroutines.flow.Flow

/**
 * The gallery tab of the browse history: the galleries of the user's recent history, as date
 * header rows each followed by its galleries; refreshEvent says when it has come.
 */
class GalleryBrowseRecordViewModel : ViewModel() {
    val refreshEvent = MutableLiveData<Boolean>()

    val recordFlow: Flow<PagingData<BrowseHistoryMergeData>>? =
        Pager(PagingConfig(pageSize = 20)) {
            RecentHistorySource(GALLERY, { record, date ->
                val gallery = ShareInfo().apply {
                    code = record.subject; text = record.title; payload = record.owner; timestamp = record.createdAt
                }
                BrowseHistoryMergeData(1, GALLERY, date, record.kind, null, gallery, null, null)
            }) { refreshEvent.postValue(true) }
        }.flow.cachedIn(viewModelScope)

    companion object {
        /** The type (196) the history gives galleries. */
        private const val GALLERY = 1
    }
}
