package app.module.me.viewmodel.favor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.favorite.source.BaseFavoriteDataSource
import app.favorite.source.FavoriteListDataSource
import app.userdata.entity.FavorRecordMergeData
import kotlinx.coroutines.flow.Flow

/**
 * The comic tab of the favourites: pages the favourite comics, and says through firstLoadReady
 * when the first page has come.
 */
class FavorActivityViewModel : ViewModel(), BaseFavoriteDataSource.BaseFavoriteFirstPageListener {
    val firstLoadReady = MutableLiveData<Boolean>()
    var selectMode = false

    val pagingData: Flow<PagingData<FavorRecordMergeData>>? =
        Pager(PagingConfig(pageSize = 20)) { FavoriteListDataSource(this) }.flow.cachedIn(viewModelScope)

    override fun onFirstPageLoaded(success: Boolean) {
        firstLoadReady.postValue(success)
    }
}
