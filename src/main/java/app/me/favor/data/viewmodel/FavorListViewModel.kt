package app.me.favor.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.favorite.source.BaseFavoriteDataSource
import app.favorite.source.VideoFavoriteSource
import app.me.favor.bean.DataBean
import kotlinx.coroutines.flow.Flow

/**
 * The video tab of the favourites: pages the favourite videos, and says through refreshEvent when
 * the first page has come.
 */
class FavorListViewModel : ViewModel(), BaseFavoriteDataSource.BaseFavoriteFirstPageListener {
    val refreshEvent = MutableLiveData<Boolean>()

    val favorListFlow: Flow<PagingData<DataBean>>? =
        Pager(PagingConfig(pageSize = 20)) { VideoFavoriteSource(this) }.flow.cachedIn(viewModelScope)

    override fun onFirstPageLoaded(success: Boolean) {
        refreshEvent.postValue(success)
    }
}
