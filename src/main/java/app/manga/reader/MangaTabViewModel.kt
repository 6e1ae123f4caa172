/*
 * Holds tab state for a manga tab screen: tab items built from a catalog, a loading observable,
 * and flags that callers set and read. A ChapterCatalog must be supplied through
 * setTabLabelsUseCase before getTabLabels or observeTabLabels can work. observeTabLabels asks the
 * catalog for data and routes its boolean answer to the loading observable. initFlags records the
 * user's VIP status so that shouldDelayUpdate can later detect a change in it.
 */
package app.manga.reader

import androidx.lifecycle.viewModelScope
import app.book.sync.ChapterCatalog
import app.callback2.ActivityCallback
import app.module.ModuleManager
import app.roam.state.RoamCategoryItemState
import app.roam.state.RoamTabPager2TabItemState
import app.roam.viewmodel.RoamTabViewModel
import app.user.UserManager
import common.livedata.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MangaTabViewModel : RoamTabViewModel() {
    private val loadingLiveData = ObservableValue<Boolean?>()
    private val loadingData = loadingLiveData
    private fun onMangaMainFragNewData(hasData: Boolean) {
        loadingLiveData.postValue(hasData)
    }

    fun getLoadingState() = loadingData
    fun getTabLabels(): List<RoamTabPager2TabItemState> {
        // Builds tabItems2 only while it is empty, so repeated calls add no duplicates, and
        // clearTabItems forces a rebuild. tabLabelsUseCase must be set first, or the !! throws.
        if (tabItems2.isEmpty()) {
            val size = tabLabelsUseCase!!.items.size
            for (i in 0 until size) {
                val item = tabLabelsUseCase!!.items[i]
                // tabId is passed as both of the first two arguments.
                tabItems2.add(RoamCategoryItemState(item.tabId, item.tabId, item.tabTitle))
            }
        }
        // Returns the catalog's own item list, not tabItems2.
        return tabLabelsUseCase!!.items
    }

    private val tabItems2 = ArrayList<RoamCategoryItemState>()
    fun getTabItems2(): MutableList<RoamCategoryItemState> {
        return tabItems2
    }

    private var tabLabelsUseCase: ChapterCatalog? = null
    private var dataLoaded = false
    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    private var updatePending = false
    fun setUpdatePending(updatePending: Boolean) {
        this.updatePending = updatePending
    }

    private var vipActive = false
    private var wasVip = false
    // true once when the status recorded by initFlags() is no longer reported
    override fun shouldDelayUpdate(): Boolean {
        // Example: initFlags recorded isVip true and isVipActive false. The first call after isVip
        // reports false sets wasVip to false and returns true, and later calls return false. If
        // vipActive was set, this always returns false.
        if (wasVip && !vipActive) {
            val vip = UserManager.getInstance().isVip()
            if (!vip && wasVip) {
                wasVip = vip
                return true
            }
        }
        return false
    }

    fun isLoggedIn(): Boolean {
        return ModuleManager.getInstance()
            .getModule(ActivityCallback::class.java).isRewardReady()
    }

    fun delayUpdate() {
        // Launched in viewModelScope, so it is cancelled when the view model is cleared. After 2 s
        // it posts whether any tab items exist.
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            loadingLiveData.postValue(tabItems2.isNotEmpty())
        }
    }

    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun isUpdatePending(): Boolean {
        return updatePending
    }

    fun clearTabItems() {
        tabItems2.clear()
    }

    override fun initFlags() {
        // Only ever sets vipActive to true, so later calls cannot clear it.
        if (UserManager.getInstance().isVipActive()) vipActive = true
        wasVip = UserManager.getInstance().isVip()
    }

    fun observeTabLabels() {
        // Does nothing until a catalog has been set.
        tabLabelsUseCase?.requestCatalog(::onMangaMainFragNewData)
    }

    fun setTabLabelsUseCase(tabLabelsUseCase: ChapterCatalog) {
        this.tabLabelsUseCase = tabLabelsUseCase
    }
}
