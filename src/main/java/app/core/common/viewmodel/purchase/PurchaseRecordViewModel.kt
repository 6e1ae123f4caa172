package app.core.common.viewmodel.purchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.purchase.source.ComicPurchaseRecordDataSource
import app.userdata.entity.ComicPurchaseRecord
import kotlinx.coroutines.flow.Flow

/**
 * The comic tab of the purchase records: pages the bought comics, and says through refreshSignal
 * when the first page has come.
 */
class PurchaseRecordViewModel : ViewModel(), ComicPurchaseRecordDataSource.Callback {
    val refreshSignal = MutableLiveData<Boolean>()

    val pagingData: Flow<PagingData<ComicPurchaseRecord>>? =
        Pager(PagingConfig(pageSize = 20)) { ComicPurchaseRecordDataSource(this) }.flow.cachedIn(viewModelScope)

    override fun onLoaded(loaded: Boolean) {
        refreshSignal.postValue(loaded)
    }
}
