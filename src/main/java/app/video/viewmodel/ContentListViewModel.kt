/*
 * Holds the state behind a paged list of video items for one tab. It reads the tab index and title
 * from the launching intent, builds a paging flow whose data source receives this view model, and
 * posts that source's load and tap callbacks to observers. readIntentExtras must run before the
 * pager creates its first source, because the factory reads tabIndex at that moment.
 */
package app.video.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.event.navigation.ActivityNav
import app.lang.AppInit
import app.video.detail.VideoContentItem
import app.video.detail.datasource.ItemTapCallback
import common.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow
import video.datasource.search.VideoSearchDataSource

class ContentListViewModel : ViewModel(), ItemTapCallback {

  private val tabChangesMutable = ObservableValue<Pair<Int, String>>()
  val tabChanges: ObservableValue<Pair<Int, String>> = tabChangesMutable
  private val loadingMutable = ObservableValue<Boolean>()
  val loading: ObservableValue<Boolean> = loadingMutable
  private var pagingFlow: Flow<PagingData<VideoContentItem>>? = null

  /**
   * Stays -1 until readIntentExtras runs, and is also -1 when the intent lacks the extra.
   */
  private var tabIndex = -1
  var tabTitle = ""
    private set

  fun readIntentExtras(intent: Intent) {
    tabIndex = intent.getIntExtra(AppInit.string(30273), -1)
    tabTitle = intent.getStringExtra(AppInit.string(30274)) ?: ""
  }

  fun createPagingFlow(): Flow<PagingData<VideoContentItem>> {
    // The factory lambda runs again on every invalidation, so each new source reads the current
    // tabIndex. cachedIn shares loaded pages among collectors for as long as viewModelScope lives.
    pagingFlow = Pager(
        PagingConfig(
          pageSize = AppConfig.instance.maxRetry,
          initialLoadSize = AppConfig.instance.maxRetry,
          enablePlaceholders = false,
          prefetchDistance = AppConfig.instance.maxRetry
        )) {
          VideoSearchDataSource(this, tabIndex)
        }.flow.cachedIn(viewModelScope)
    return pagingFlow!!
  }

  override fun onLoadFinished(loading: Boolean) {
    loadingMutable.postValue(loading)
  }

  override fun onItemTap(index: Int, item: VideoContentItem) {
    publishTab(index, item)
  }

  private fun publishTab(
    index: Int,
    item: VideoContentItem,
  ) {
    tabChangesMutable.postValue(index to item.contentId)
  }

  fun launchDetail(
    context: Context,
    id: String,
  ) {
    ActivityNav.navigate(context, AppInit.string(30168), Bundle().apply { putString(AppInit.string(30217), id) })
  }
}
