/*
 * Provides a paged list of content items for a banner-driven selection screen, along with the
 * selected item, a loading flag and navigation to content detail. The Pager builds a
 * BannerPagingSource with this view model as its ResultCallback. The source reports picks through
 * onItem and load state through onComplete, and both post to observables. onItem also raises a
 * flag that consumePendingOpen later turns into a single navigation.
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
import app.manga.datasource.recommend.BannerPagingSource
import app.roam.state.RoamBannerItemState
import app.roam.viewmodel.RoamBannerViewModel
import common.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow
import manga.content.model.ContentItemInfo
import manga.detail.store.DetailStore
import manga.detail.store.ResultCallback

class ContentSelectViewModel : RoamBannerViewModel(), ResultCallback<ContentItemInfo> {
    private val contentIdLiveData = ObservableValue<Pair<Int, String>>()
    fun getContentIdLiveData(): ObservableValue<Pair<Int, String>> {
        return contentIdData
    }
    /**
     * This is initialized right after contentIdLiveData during construction, so the earlier getter
     * still returns that same observable.
     */
    private val contentIdData = contentIdLiveData
    /**
     * Each source the Pager factory creates replaces this one, so getDataSource returns the newest
     * source.
     */
    private var dataSource = BannerPagingSource(this)
    fun getDataSource(): BannerPagingSource {
        return dataSource
    }

    /**
     * PagingConfig takes page size, prefetch distance, placeholders and initial load size, in that
     * order. All three sizes use one config value, and placeholders are off. cachedIn keeps loaded
     * pages in viewModelScope across new collectors.
     */
    private val pagingFlow = Pager(
                PagingConfig(
                    AppConfig.getInstance().maxRetry,
                    AppConfig.getInstance().maxRetry,
                    false,
                    AppConfig.getInstance().maxRetry
                )
            ) {
                BannerPagingSource(this).also { dataSource = it }
            }.flow.cachedIn(viewModelScope)

    fun getPagingFlow(): Flow<PagingData<ContentItemInfo>> {
        return pagingFlow
    }

    private val loadingLiveData = ObservableValue<Boolean?>()
    /**
     * The paging source calls this, and postValue lets it report from a background thread.
     */
    override fun onComplete(complete: Boolean) {
        loadingLiveData.postValue(complete)
    }

    fun getLoadingLiveData(): ObservableValue<Boolean?> {
        return loadingData
    }

    private val loadingData = loadingLiveData
    private var selectedItem: ContentItemInfo? = null
    fun getSelectedContentId(): String {
        // Returns an empty string when nothing is selected or after clearSelection.
        return selectedItem?.contentId ?: ""
    }

    fun getCategories(): List<RoamBannerItemState> {
        return DetailStore.getInstance().banners
    }

    private var pendingRefresh = false
    /**
     * Opens the passed contentId, not the stored selection, and only if onItem has run since the
     * last call. For example, after onItem, two calls return true and then false, and they
     * navigate once.
     */
    fun consumePendingOpen(context: FragmentActivity, contentId: String): Boolean {
        val pending = pendingRefresh
        if (pending) {
            openContent(context, contentId)
            pendingRefresh = false
        }
        return pending
    }

    fun clearSelection() {
        selectedItem = null
    }

    /**
     * Always returns true and does not navigate.
     */
    fun canShowDetail(context: FragmentActivity, contentId: String) = true

    override fun onItem(pos: Int, data: ContentItemInfo) {
        pendingRefresh = true
        selectItem(pos, data)
    }

    fun selectItem(pos: Int, itemState: ContentItemInfo) {
        selectedItem = itemState
        contentIdLiveData.postValue(Pair(pos, itemState.contentId))
    }

    fun openContent(context: Context, contentId: String) {
        val bundle = Bundle()
        // Both the extra key and the route come from numbered AppInit.getString3 lookups.
        bundle.putString(AppInit.getString3(30216), contentId)
        ActivityNav.start(context, AppInit.getString3(30167), bundle)
    }
}
