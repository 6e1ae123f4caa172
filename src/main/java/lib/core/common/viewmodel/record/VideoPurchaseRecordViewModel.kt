package lib.core.common.viewmodel.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.purchase.source.VideoPurchaseRecordDataSource
import app.userdata.entity.VideoPurchaseRecord
import kotlinx.coroutines.flow.Flow

/**
 * The video tab of the purchase records: pages the videos with bought episodes, and says through
 * refreshSignal when the first page has come.
 */
class VideoPurchaseRecordViewModel : ViewModel(), VideoPurchaseRecordDataSource.Callback {
    private val refreshSignal = MutableLiveData<Boolean>()

    private val pagingData: Flow<PagingData<VideoPurchaseRecord>> =
        Pager(PagingConfig(pageSize = 20)) { VideoPurchaseRecordDataSource(this) }.flow.cachedIn(viewModelScope)

    fun refreshSignal(): LiveData<Boolean> = refreshSignal

    fun pagingData(): Flow<PagingData<VideoPurchaseRecord>>? = pagingData

    override fun onLoaded(loaded: Boolean) {
        refreshSignal.postValue(loaded)
    }
}
