/*
 * Holds tab state for a video screen. A column loader set through setTabLabelsUseCase supplies tab
 * entries, and loadTabItems copies them once into tabItems3. Loader updates and a delayed check
 * post to updateSignal. setTabLabelsUseCase must run before loadTabItems, which dereferences the
 * loader with !!. Flags set by loadSubscriptionState gate consumePendingAd.
 */
package app.video.viewmodel

import app.callback2.ActivityCallback
import app.module.ModuleManager
import app.roam.state.RoamCategoryItemState
import app.roam.state.RoamTabPager2TabItemState
import app.roam.viewmodel.RoamTabViewModel
import app.user.UserManager
import app.video.episode.ColumnListLoader
import androidx.lifecycle.viewModelScope
import common.livedata.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoTabViewModel : RoamTabViewModel() {

  private val updateMutable = ObservableValue<Boolean>()
  val updateSignal: ObservableValue<Boolean> = updateMutable
  val tabItems3 = mutableListOf<RoamCategoryItemState>()
  var tabsReady = false
  var refreshed = false
  private var tabLabelsUseCase: ColumnListLoader? = null
  private var hasSubscription = false
  private var shouldCheckAds = false

  private fun onMangaMainFragNewData(value: Boolean) {
    updateMutable.postValue(value)
  }

  fun consumePendingAd(): Boolean {
    // Returns true at most once for each loadSubscriptionState call that sets shouldCheckAds,
    // because the flag is cleared here.
    if (shouldCheckAds && !hasSubscription && !UserManager.instance.isVip()) {
      shouldCheckAds = false
      return true
    }
    return false
  }

  fun isUserLoggedIn() = ModuleManager.instance.getModule(ActivityCallback::class.java).isRewardReady()

  fun delayUpdate() {
    // The job runs in viewModelScope, so it is cancelled if the view model is cleared before the
    // 2000 ms delay ends.
    viewModelScope.launch(Dispatchers.Default) {
      delay(2000L)
      updateMutable.postValue(tabItems3.isNotEmpty())
    }
  }

  fun loadTabItems(): MutableList<RoamTabPager2TabItemState> {
    // Items are copied only into an empty list, so repeated calls add no duplicates, and
    // clearTabItems forces a rebuild. The method returns the loader's own list, not tabItems3.
    if (tabItems3.isEmpty()) {
      for (i in 0..<tabLabelsUseCase!!.items.size) {
        tabLabelsUseCase!!.items[i].let {
          tabItems3.add(RoamCategoryItemState(it.tabId, it.tabId, it.tabTitle))
        }
      }
    }
    return tabLabelsUseCase!!.items
  }

  fun clearTabItems() {
    tabItems3.clear()
  }

  fun loadSubscriptionState() {
    if (UserManager.instance.isVipActive()) {
      // This is only ever set to true, and nothing here resets it.
      hasSubscription = true
    }
    shouldCheckAds = UserManager.instance.isVip()
  }

  fun observeTabLabels() {
    // Does nothing when no loader is set.
    tabLabelsUseCase?.loadColumns(::onMangaMainFragNewData)
  }

  fun setTabLabelsUseCase(tabLabelsUseCase: ColumnListLoader) {
    this.tabLabelsUseCase = tabLabelsUseCase
  }
}
