/*
 * Backs the profile screen. It caches membership, notification, login and feedback flags, rebuilds
 * a sorted menu list when those flags change, and passes history, feedback, update and sign-out
 * results to observers through LiveData. initState should run first, because refreshIfChanged and
 * updateSignedInIfChanged compare fresh values against the cached ones and return true only on a
 * difference. Asynchronous callbacks and the IO coroutine publish with postValue, which can be
 * called from any thread; observers still receive the values on the main thread.
 */
package app.me.viewmodel

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.request.ApiRepository
import app.callback2.ActivityCallback
import app.config.AppConfig
import app.data.ItemRecord
import app.data.Message2
import app.me.MeColors
import app.me.MeDrawables
import app.me.MeIcons
import app.module.ModuleManager
import app.startup.BrowseHistory
import app.startup.FeedbackManager
import app.startup.StartupTasks
import app.user.UserManager
import app.userdata.entity.MeListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeViewModel : ViewModel() {

    /**
     * Reused across rebuilds: buildMenuItems clears and refills this same list and returns it, so
     * a caller holding an earlier result sees it change.
     */
    private val menuItems: MutableList<MeListEntity> = ArrayList()

    private val updateStatus = MutableLiveData<Boolean>()
    /**
     * Refers to the same object as updateStatus, so the getter gives observers the instance that
     * checkForUpdate posts into; the feedback and history pairs below work the same way.
     */
    private val updateStatusLiveData: MutableLiveData<Boolean> = updateStatus

    private val feedbackStatus = MutableLiveData<Boolean>()
    private val feedbackStatusLiveData: MutableLiveData<Boolean> = feedbackStatus

    private val historyStatus = MutableLiveData<Boolean>()
    private val historyStatusLiveData: MutableLiveData<Boolean> = historyStatus

    private val signOutResultLiveData = common.livedata.ObservableValue<Boolean>()

    private val repository = BrowseHistory()
    private val settingsRepository: FeedbackManager = FeedbackManager.instance

    /**
     * These defaults stand until initState runs. Because isVip and isNotify start as true, a first
     * refreshIfChanged call for a non-VIP user reports a change and builds the menu.
     */
    private var isVip = true
    private var isNotify = true
    private var isLogined = false
    private var hasFeedback = false

    var user: Message2? = null

    /**
     * Returns true and rebuilds menuItems only when membership or the bundle-release flag differs
     * from its cached value, so the caller can skip redrawing otherwise.
     */
    fun refreshIfChanged(context: Context): Boolean {
        val newVip: Boolean = UserManager.getInstance().isVip
        val newNotify: Boolean = AppConfig.getInstance().isBundleReleased
        if (newVip != isVip || newNotify != isNotify) {
            isVip = newVip
            isNotify = newNotify
            buildMenuItems(context)
            return true
        }
        return false
    }

    /**
     * Unlike initState, which reads the login flag from the ActivityCallback module, this reads it
     * from StartupTasks. It updates both cached flags and returns true when either one differs.
     */
    fun updateSignedInIfChanged(): Boolean {
        val newLogin: Boolean = isFeatureEnabled
        val newFeedback: Boolean = hasBackendSession()
        if (newLogin != isLogined || newFeedback != hasFeedback) {
            isLogined = newLogin
            hasFeedback = newFeedback
            return true
        }
        return false
    }

    fun loadRecentHistory() {
        repository.loadHistory { result ->
            onRecentHistoryResult(result)
        }
    }

    fun checkForUpdate(context: Activity) {
        ApiRepository.fetchUserPrivilege { listResponseBean ->
            var updateExist = false
            // Only a successful, active response whose priority exceeds the installed version code
            // counts as an update, for example version 40 against priority 42. That case also
            // stores the message in user.
            if (listResponseBean.isSuccess && listResponseBean.data != null) {
                val appVersionCode: Int = AppConfig.getInstance().versionCode
                val privilege = listResponseBean.data
                if (privilege != null && privilege.isActive) {
                    if (appVersionCode < privilege.message!!.priority) {
                        user = listResponseBean.data!!.message
                        updateExist = true
                    }
                }
            }
            // Exactly one value is posted per response, false on failure or when there is no
            // higher priority, so an observer always gets an answer.
            updateStatus.postValue(updateExist)
        }
    }

    /**
     * Takes the baseline snapshot that the two change-detection methods compare against.
     */
    fun initState() {
        isVip = UserManager.getInstance().isVip
        isNotify = AppConfig.getInstance().isBundleReleased
        isLogined = ModuleManager.getInstance().getModule(ActivityCallback::class.java).isLoaded()
        hasFeedback = hasBackendSession()
    }

    fun tryToUpdateDelayUi() {
        viewModelScope.launch(Dispatchers.IO) {
            // Re-check the login state once a second, at most ten times, until it changes or is set
            var count = 0
            while (true) {
                count++
                delay(1000)
                val loginStatus = ModuleManager.getInstance().getModule(ActivityCallback::class.java).isLoaded()
                // The loop also stops at the first check when the user is already logged in. A
                // logged-in state is therefore posted after about one second, while an unchanged
                // logged-out state is posted after about ten.
                if (loginStatus != isLogined || isLogined) {
                    isLogined = loginStatus
                    break
                }
                if (count > 9) {
                    break
                }
            }
            // The final login flag is posted whether the loop ended on a change or ran out of
            // checks.
            signOutResultLiveData.postValue(isLogined)
        }
    }

    fun requestFeedbackStatus() {
        settingsRepository.fetchItems { result ->
            onFeedbackResult(result)
        }
    }

    fun getUpdateStatusLiveData(): MutableLiveData<Boolean> {
        return updateStatusLiveData
    }

    fun getFeedbackStatusLiveData(): MutableLiveData<Boolean> {
        return feedbackStatusLiveData
    }

    fun getHistoryStatusLiveData(): MutableLiveData<Boolean> {
        return historyStatusLiveData
    }

    fun getSignOutResultLiveData(): common.livedata.ObservableValue<Boolean> {
        return signOutResultLiveData
    }

    fun hasBackendSession(): Boolean {
        return settingsRepository.needsFeedback
    }

    val isFeatureEnabled: Boolean
        get() = StartupTasks.instance.isLoggedIn()

    /**
     * LinkedHashMap keeps insertion order, so iteration yields key 7 before key 1.
     */
    fun getStatusMap(): Map<Int, Boolean> {
        val map: MutableMap<Int, Boolean> = LinkedHashMap<Int, Boolean>()
        map.put(7, hasBackendSession())
        map.put(1, isFeatureEnabled)
        return map
    }

    fun getRecentHistory(): MutableList<ItemRecord> {
        return repository.history
    }

    /**
     * Reads AppConfig's limit flag on every call, so item styles follow its current value rather
     * than the cached isVip.
     */
    fun getItemStyle(): Int =
        if (isVipMember()) MeDrawables.vipItemStyle else MeDrawables.defaultItemStyle

    fun isVipMember(): Boolean =
        AppConfig.getInstance().isLimitEnabled

    fun isNotifyEnabled(): Boolean =
        UserManager.getInstance().isVipActive

    fun buildMenuItems(context: Context): MutableList<MeListEntity> {
        menuItems.clear()
        // The subtitle of entry 8 joins a localized prefix with the app's version name.
        val updateUrl: String = app.lang.AppInit.getString3(30260) + AppConfig.getInstance().getVersionName()
        // A non-VIP user gets entries 1, 5 and 4. A VIP user without the released bundle gets 1, 5
        // and 3. A VIP user with the released bundle gets neither 1 nor 5.
        if (!UserManager.getInstance().isVip || !AppConfig.getInstance().isBundleReleased) {
            menuItems.add(MeListEntity(1, MeIcons.itemType1, app.lang.AppInit.getString3(60390), null, 0, getItemStyle()))
            menuItems.add(MeListEntity(5, MeIcons.itemType5, app.lang.AppInit.getString3(60391), null, 0, getItemStyle()))
        }
        if (!UserManager.getInstance().isVip) {
            menuItems.add(MeListEntity(4, MeDrawables.itemType4, app.lang.AppInit.getString3(60394), app.lang.AppInit.getString3(60395), ContextCompat.getColor(context, MeColors.itemType4Subtitle), getItemStyle()))
        }
        if (!AppConfig.getInstance().isBundleReleased && UserManager.getInstance().isVip) {
            menuItems.add(MeListEntity(3, MeDrawables.itemType3, app.lang.AppInit.getString3(60399), null, 0, getItemStyle()))
        }
        menuItems.add(MeListEntity(0, MeDrawables.itemType0, app.lang.AppInit.getString3(60392), null, 0, getItemStyle()))
        menuItems.add(MeListEntity(2, MeDrawables.itemType2, app.lang.AppInit.getString3(60393), null, 0, getItemStyle()))
        menuItems.add(MeListEntity(6, MeIcons.itemType6, app.lang.AppInit.getString3(60310), null, 0, getItemStyle()))
        menuItems.add(MeListEntity(7, MeIcons.itemType7, app.lang.AppInit.getString3(60319), null, 0, getItemStyle()))
        menuItems.add(MeListEntity(8, MeIcons.itemType8, app.lang.AppInit.getString3(60358), updateUrl, ContextCompat.getColor(context, MeColors.itemType8Subtitle), getItemStyle()))
        menuItems.add(MeListEntity(9, MeIcons.itemType9, app.lang.AppInit.getString3(60334), null, 0, getItemStyle()))
        // Sorting by type places the conditional entries, which are appended first, among the
        // fixed ones. A non-VIP list ends up as types 0, 1, 2, 4, 5, 6, 7, 8, 9.
        if (menuItems.size > 1) {
            menuItems.sortWith(ItemOrderComparator())
        }
        return menuItems
    }

    /**
     * postValue can be called from any thread, so the repository callbacks feeding these handlers
     * need not run on the main thread.
     */
    private fun onFeedbackResult(result: Boolean) {
        feedbackStatus.postValue(result)
    }

    private fun onRecentHistoryResult(result: Boolean) {
        historyStatus.postValue(result)
    }

    /**
     * Orders entries ascending by their type value.
     */
    private class ItemOrderComparator : Comparator<MeListEntity> {
        override fun compare(first: MeListEntity, second: MeListEntity): Int {
            return compareValues(first.type, second.type)
        }
    }
}
