/*
 * Backs a paged list of video items loaded by id, posts load state and item taps to observers, and
 * opens the detail screen. A tap stores the item, posts its index and content id, and sets a
 * one-shot flag that openIfPending consumes. openDetail opens the detail screen whatever the flag
 * holds.
 */
package app.video.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.navigation.ActivityNav
import app.lang.AppInit
import app.roam.viewmodel.RoamCategoryViewModel
import app.video.detail.VideoContentItem
import app.video.detail.datasource.ItemTapCallback
import app.video.detail.datasource.VideoNormalDataSource
import androidx.fragment.app.FragmentActivity
import common.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow

class ContentViewModel : RoamCategoryViewModel(), ItemTapCallback {

  /**
   * Each tap sets this flag and openIfPending clears it, so several calls after one tap open the
   * detail screen just once.
   */
  private var needsReload = false

  /**
   * This is the last tapped item. It is null until the first tap, so currentTitle is empty until
   * then.
   */
  private var currentItem: VideoContentItem? = null
  private val tabChangesMutable = ObservableValue<Pair<Int, String>>()
  val tabChanges: ObservableValue<Pair<Int, String>> = tabChangesMutable
  private val loadingMutable = ObservableValue<Boolean>()
  val loading: ObservableValue<Boolean> = loadingMutable
  private var pagingFlow: Flow<PagingData<VideoContentItem>>? = null

  override fun onLoadFinished(loading: Boolean) {
    loadingMutable.postValue(loading)
  }

  override fun onItemTap(index: Int, item: VideoContentItem) {
    needsReload = true
    publishTab(index, item)
  }

  fun openDetail(
    context: FragmentActivity,
    contentId: String,
  ): Boolean {
    launchDetail(context, contentId)
    return true
  }

  val currentTitle: String
    get() = currentItem?.contentId ?: ""

  // Opens the detail screen only once after an item tap.
  fun openIfPending(
    context: FragmentActivity,
    contentId: String,
  ): Boolean {
    if (!needsReload) return false
    launchDetail(context, contentId)
    needsReload = false
    return true
  }

  fun createPagingFlow(id: String): Flow<PagingData<VideoContentItem>> {
    pagingFlow = Pager(
        PagingConfig(
          pageSize = AppConfig.instance.pageSize,
          initialLoadSize = AppConfig.instance.pageSize,
          enablePlaceholders = false,
          prefetchDistance = AppConfig.instance.pageSize
        )) {
          // Each invalidation builds a new source with the same id, and each source receives this
          // view model.
          VideoNormalDataSource(this, id)
        }.flow.cachedIn(viewModelScope)
    return pagingFlow!!
  }

  private fun launchDetail(
    context: Context,
    id: String,
  ) {
    ActivityNav.navigate(context, AppInit.string(30168), Bundle().apply { putString(AppInit.string(30217), id) })
  }

  private fun publishTab(
    index: Int,
    item: VideoContentItem,
  ) {
    // The item is stored before the post, so currentTitle already matches when observers react.
    currentItem = item
    tabChangesMutable.postValue(index to item.contentId)
  }
}
