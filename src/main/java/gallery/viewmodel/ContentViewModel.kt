/*
 * Drives a paged banner list whose pagingFlow is created once, at construction, from a
 * BannerPagingSource. The source receives this view model as its GalleryTapCallback, so
 * onItemTapped records the tapped item and posts its position and content id on pageEvents.
 * openPendingContent opens that content at most once per tap, and openContent always opens.
 * clearCurrentItem resets what getCurrentContentId reports.
 */
package gallery.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.ActivityNav
import app.gallery.GalleryCache
import app.gallery.datasource.BannerPagingSource
import app.gallery.datasource.GalleryTapCallback
import app.lang.AppInit
import app.roam.state.RoamBannerItemState
import app.roam.viewmodel.RoamBannerViewModel
import common.livedata.ObservableValue
import gallery.model.GalleryContentItem
import kotlinx.coroutines.flow.Flow

class ContentViewModel : RoamBannerViewModel(), GalleryTapCallback {

    private val pageEventsSource = ObservableValue<Pair<Int, String>>()
    private val loadingSource = ObservableValue<Boolean>()

    private var currentItem: GalleryContentItem? = null

    private var pendingReload: Boolean = false

    val loading = loadingSource
    val pageEvents = pageEventsSource

    override fun enableTap(enable: Boolean) {
        loadingSource.postValue(enable)
    }

    override fun onItemTapped(
        position: Int,
        data: GalleryContentItem,
    ) {
        pendingReload = true
        postPage(position, data)
    }

    /**
     * Read from GalleryCache on every access rather than held by this view model.
     */
    val categories: List<RoamBannerItemState>
        get() = GalleryCache.instance.banners

    fun openContent(
        context: FragmentActivity,
        contentId: String,
    ): Boolean {
        navigateToContent(context, contentId)
        return true
    }

    /**
     * Returns an empty string until postPage has run, and again after clearCurrentItem.
     */
    fun getCurrentContentId(): String = currentItem?.contentId ?: ""

    /**
     * Opens the content only if an item was tapped since the last call, then clears that flag.
     *
     * @return whether the content was opened
     */
    fun openPendingContent(
        context: FragmentActivity,
        contentId: String,
    ): Boolean {
        // The flag is copied first so the return value reports whether this call opened content,
        // even though the flag is then cleared.
        val pending = pendingReload
        if (pending) {
            navigateToContent(context, contentId)
            pendingReload = false
        }
        return pending
    }

    /**
     * Built once in the initializer, so every collector shares the same cached Pager for the view
     * model's lifetime. Page size, prefetch distance and initial load all equal maxItems, and with
     * placeholders off the list holds only items already loaded.
     */
    val pagingFlow: Flow<PagingData<GalleryContentItem>> =
        Pager(
            config =
                PagingConfig(
                    pageSize = AppConfig.instance.maxItems,
                    prefetchDistance = AppConfig.instance.maxItems,
                    enablePlaceholders = false,
                    initialLoadSize = AppConfig.instance.maxItems,
                ),
        ) {
            // Here this is the view model, because the factory lambda has no receiver.
            BannerPagingSource(this)
        }.flow.cachedIn(viewModelScope)

    fun clearCurrentItem() {
        currentItem = null
    }

    fun postPage(
        index: Int,
        item: GalleryContentItem,
    ) {
        currentItem = item
        pageEventsSource.postValue(Pair(index, item.contentId))
    }

    private fun navigateToContent(
        activity: Context,
        contentId: String,
    ) {
        val bundle = Bundle()
        bundle.putString(AppInit.getString(30215), contentId)
        ActivityNav.start(
            activity,
            AppInit.getString(30166),
            bundle,
        )
    }
}
