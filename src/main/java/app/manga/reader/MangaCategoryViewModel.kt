/*
 * Provides per-category paged content lists, selection tracking, a loading flag and navigation to
 * content detail. createPagingFlow builds a pager backed by a RecommendDataSource for the given
 * id, with this view model as the source's ResultCallback. Picks arrive through onItem and load
 * state through onComplete. onItem stores the pick and raises a flag that consumePendingOpen turns
 * into one navigation.
 */
package app.manga.reader

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.route.ActivityNav
import app.lang.AppInit
import app.manga.datasource.recommend.RecommendDataSource
import app.roam.viewmodel.RoamCategoryViewModel
import common.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow
import manga.content.model.ContentItemInfo
import manga.detail.store.ResultCallback

class MangaCategoryViewModel : RoamCategoryViewModel(), ResultCallback<ContentItemInfo> {
    private val contentIdLiveData = ObservableValue<Pair<Int, String>>()
    fun getContentIdLiveData(): ObservableValue<Pair<Int, String>> {
        return contentIdData
    }
    private val contentIdData = contentIdLiveData
    private var currentPagingFlow: Flow<PagingData<ContentItemInfo>>? = null

    private val loadingLiveData = ObservableValue<Boolean?>()
    override fun onComplete(complete: Boolean) {
        loadingLiveData.postValue(complete)
    }

    fun getLoadingLiveData(): ObservableValue<Boolean?> {
        return loadingData
    }

    private val loadingData = loadingLiveData
    private var selectedItem: ContentItemInfo? = null
    fun getSelectedContentId(): String {
        return selectedItem?.contentId ?: ""
    }

    private var pendingRefresh = false
    /**
     * Navigates to the passed contentId only if onItem has run since the last call, then clears
     * the flag. It returns whether it navigated.
     */
    fun consumePendingOpen(context: FragmentActivity, contentId: String): Boolean {
        val pending = pendingRefresh
        if (pending) {
            openContent(context, contentId)
            pendingRefresh = false
        }
        return pending
    }

    /**
     * Opens the detail screen on every call before returning true.
     */
    fun canShowDetail(context: FragmentActivity, contentId: String): Boolean {
        openContent(context, contentId)
        return true
    }

    override fun onItem(pos: Int, contentId: ContentItemInfo) {
        pendingRefresh = true
        selectItem(pos, contentId)
    }

    fun selectItem(pos: Int, itemState: ContentItemInfo) {
        selectedItem = itemState
        // contentIdData is the same object as contentIdLiveData, so observers of either one
        // receive this position and id pair.
        contentIdData.postValue(Pair(pos, itemState.contentId))
    }

    fun openContent(context: Context, contentId: String) {
        val bundle = Bundle()
        bundle.putString(AppInit.getString3(30216), contentId)
        ActivityNav.start(context, AppInit.getString3(30167), bundle)
    }
    /**
     * Each call builds a separate Pager and cache in viewModelScope, so a collector should keep
     * the returned flow instead of calling this again for the same id. All three sizes share one
     * config value, and placeholders are off.
     */
    fun createPagingFlow(id: String): Flow<PagingData<ContentItemInfo>> {
        val pagingFlow = Pager(
            PagingConfig(
                AppConfig.getInstance().maxRetry,
                AppConfig.getInstance().maxRetry,
                false,
                AppConfig.getInstance().maxRetry
            )
        ) {
            RecommendDataSource(this, id)
        }.flow
        val holder = pagingFlow.cachedIn(viewModelScope)
        currentPagingFlow = holder
        return holder
    }
}
