package app.me.core.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.favorite.source.BaseFavoriteDataSource
import app.favorite.source.GalleryFavoriteSource
import app.userdata.entity.FavorRecordMergeData
import kotlinx.coroutines.flow.Flow

/**
 * The gallery tab of the favourites: pages the favourite galleries, and says through refreshState
 * when the first page has come.
 */
class FavorViewModel : ViewModel(), BaseFavoriteDataSource.BaseFavoriteFirstPageListener {
    val refreshState = MutableLiveData<Boolean>()

    private val pagingData: Flow<PagingData<FavorRecordMergeData>> =
        Pager(PagingConfig(pageSize = 20)) { GalleryFavoriteSource(this) }.flow.cachedIn(viewModelScope)

    fun getPagingData(): Flow<PagingData<FavorRecordMergeData>>? = pagingData

    override fun onFirstPageLoaded(success: Boolean) {
        refreshState.postValue(success)
    }
}
