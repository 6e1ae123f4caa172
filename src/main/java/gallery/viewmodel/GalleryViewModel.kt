/*
 * Holds tab state for a gallery screen, and setTabLabelsUseCase must run first. loadTabLabels asks
 * that ColumnMenuLoader for data and forwards its non-empty result to nonEmpty. getTabLabels then
 * copies the loader's menu entries into tabs once. initState reads the user's VIP status to decide
 * whether consumeTipFlag may report a pending tip.
 */
package gallery.viewmodel

import androidx.lifecycle.viewModelScope
import app.callback2.ActivityCallback
import app.gallery.loader.ColumnMenuLoader
import app.module.ModuleManager
import app.roam.state.RoamCategoryItemState
import app.roam.state.RoamTabPager2TabItemState
import app.roam.viewmodel.RoamTabViewModel
import app.user.UserManager
import common.livedata.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GalleryViewModel : RoamTabViewModel() {
    private val nonEmptySource = ObservableValue<Boolean>()

    val tabs: MutableList<RoamCategoryItemState> = mutableListOf()

    val nonEmpty = nonEmptySource

    var tabsEnabled: Boolean = false
    var ready: Boolean = false

    private var tabLabelsUseCase: ColumnMenuLoader? = null

    private var introShown = false

    private var pendingTip = false

    private fun onMangaMainFragNewData(nonEmpty: Boolean) {
        nonEmptySource.postValue(nonEmpty)
    }

    fun clearTabs2() {
        tabs.clear()
    }

    override fun initState() {
        val userManager = UserManager.instance

        if (userManager.isVipActive()) introShown = true

        pendingTip = userManager.isVip()
    }

    fun loadTabLabels() {
        // Does nothing while no loader has been set.
        tabLabelsUseCase?.loadRepoData(this::onMangaMainFragNewData)
    }

    fun setTabLabelsUseCase(tabLabelsUseCase: ColumnMenuLoader) {
        this.tabLabelsUseCase = tabLabelsUseCase
    }

    fun getTabLabels(): List<RoamTabPager2TabItemState> {
        // tabs is filled only while it is empty, so repeated calls add no duplicates, and
        // clearTabs2 allows a rebuild. The !! throws if no loader was set.
        if (tabs.isEmpty()) {
            val size = tabLabelsUseCase!!.menuItems.size
            if (size > 0) {
                var i = 0
                do {
                    val entry = tabLabelsUseCase!!.menuItems[i]

                    tabs.add(
                        RoamCategoryItemState(
                            entry.tabId,
                            entry.tabId,
                            entry.tabTitle,
                        ),
                    )
                } while ((++i) < size)
            }
        }
        return tabLabelsUseCase!!.menuItems
    }

    fun isAccountActive(): Boolean {
        return ModuleManager.instance.getModule(ActivityCallback::class.java).isRewardReady()
    }

    fun delayUpdate() {
        // Runs on viewModelScope, so clearing the view model cancels the wait. After 2000 ms it
        // posts whether tabs holds any entries.
        viewModelScope.launch(Dispatchers.Main) {
            delay(2000L)
            nonEmptySource.postValue(tabs.isNotEmpty())
        }
    }

    /**
     * Returns true at most once: pendingTip must have been set by initState, introShown must be
     * false and the user must not be VIP now, and then pendingTip is overwritten with that false
     * result. Example: isVip is true at initState but false here, so this call returns true and
     * later calls return false.
     */
    override fun consumeTipFlag(): Boolean {
        if (pendingTip) {
            if (!introShown) {
                val vip = UserManager.instance.isVip()
                if (!vip) {
                    if (pendingTip) {
                        pendingTip = vip
                        return true
                    }
                }
            }
        }
        return false
    }
}
