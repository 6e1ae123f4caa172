/*
 * Bridges a paged gallery category list to the UI and to content navigation. createPagingFlow
 * builds a Pager whose paging source receives this view model as its GalleryTapCallback. Taps come
 * back through onItemTapped, and loading changes come back through enableTap. A tap records the
 * item, posts its position and content id on pageEvents, and arms a one-shot flag that
 * openPendingContent consumes to start the content screen, while openContent opens
 * unconditionally.
 */
package gallery.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.ActivityNav
import app.gallery.datasource.GalleryTapCallback
import app.gallery.datasource.NormalPagingSource
import app.lang.AppInit
import app.roam.viewmodel.RoamCategoryViewModel
import common.livedata.ObservableValue
import gallery.model.GalleryContentItem
import kotlinx.coroutines.flow.Flow

class CategoryViewModel : RoamCategoryViewModel(), GalleryTapCallback {
    /**
     * Values go out through LiveData.postValue, so if several pairs are posted before the main
     * thread runs, only the last one is delivered.
     */
    private val pageEventsSource = MutableLiveData<Pair<Int, String>>()
    private val loadingSource = ObservableValue<Boolean>()

    private var currentItem: GalleryContentItem? = null
    /**
     * Assigned only by createPagingFlow; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagingFlow: Flow<PagingData<GalleryContentItem>>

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
        // The flag is set before posting, so it is already armed when the posted page event
        // reaches observers.
        pendingReload = true
        postPage(position, data)
    }

    fun openContent(
        context: FragmentActivity,
        contentId: String,
    ): Boolean {
        navigateToContent(context, contentId)
        return true
    }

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
        val pending = pendingReload
        if (pending) {
            navigateToContent(context, contentId)
            pendingReload = false
        }
        return pending
    }

    /**
     * Each call builds a new Pager and replaces pagingFlow, and cachedIn shares loaded pages
     * across collectors until viewModelScope is cancelled. With maxItems of 20, the first load and
     * each page fetch 20 items, and the next page is requested once access comes within 20 items
     * of the loaded end.
     */
    fun createPagingFlow(id: String): Flow<PagingData<GalleryContentItem>> =
        Pager(
            config =
                PagingConfig(
                    pageSize = AppConfig.instance.maxItems,
                    prefetchDistance = AppConfig.instance.maxItems,
                    enablePlaceholders = false,
                    initialLoadSize = AppConfig.instance.maxItems,
                ),
        ) {
            NormalPagingSource(
                this@CategoryViewModel,
                id,
            )
        }.flow.cachedIn(viewModelScope).also { pagingFlow = it }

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
