/*
 * Holds the task and reward state for the rewards screen in one eagerly created shared instance,
 * filled by three separate requests. fetchTaskStatus passes the app-config reply to
 * updateRewardFlags, which derives the three has-answers. fetchGroupTasks splits profile sections
 * into daily and group task lists and toggles the primary and secondary FeatureFlags.
 * fetchTaskDetail fills currentTask and the TimestampStore sync time. setPreferences must run
 * before getSavedTime.
 */
package app.rewards.task

import app.api.request.ApiRepository
import app.billing.GroupsResponse
import app.bootstrap.AppBootstrap
import app.data.Playlist
import app.lang.AppInit
import app.module.ModuleManager
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.settings.FeatureFlags
import app.signin.RewardInfo
import app.signin.TaskInfo
import app.subscription.TimestampStore
import app.rewards.TaskConfig
import storage.prefs.PrefsStore

class TaskManager {

    var dailyTasks: MutableList<TaskInfo>? = null

    var groupTasks: MutableList<TaskInfo>? = null

    var currentTask: RewardInfo? = null

    var dataSource: FailureBean? = null

    /**
     * Maps each group entry's batteryLevel to its uptime; when a key repeats, the last entry's
     * value wins.
     */
    var groupStatus: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Holds one true per enabled level-0 group, so its size counts them.
     */
    var dailyRewardFlags: MutableList<Boolean> = mutableListOf()

    var groupRewardFlags: MutableList<Boolean> = mutableListOf()

    private var hasDailyTasks = false
    private var hasDailyRewards = false
    private var hasGroupRewards = false
    private var preferences: PrefsStore? = null

    fun fetchTaskStatus(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchAppConfig { response ->
            updateRewardFlags(response)
            onResult(response.isSuccess)
        }
    }

    fun getSavedTime(): Long {
        // checkNotNull throws IllegalStateException unless setPreferences ran first; 0 is returned
        // when nothing is stored under the key.
        return checkNotNull(preferences).getLong(AppInit.getString3(30044), 0L)
    }

    fun fetchGroupTasks(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchUserProfile { response ->
            response.data?.let { data ->
                if (response.isSuccess) {
                    // Every section goes to both parsers, and each parser acts only on its own
                    // count value (0 for daily, 1 for group), so a later section with the same
                    // count replaces the earlier list.
                    data.sections?.forEach { section ->
                        parseDailyTasks(
                            section,
                            AppBootstrap.resolveHost(data.title)
                        )
                        parseGroupTasks(
                            section,
                            AppBootstrap.resolveHost(data.title)
                        )
                    }
                    onResult(true)
                    return@fetchUserProfile
                }
            }
            FeatureFlags.instance.primaryEnabled = false
            FeatureFlags.instance.secondaryEnabled = false
            onResult(false)
        }
    }

    fun fetchTaskDetail(taskId: String, onResult: (Boolean) -> Unit) {
        ApiRepository.fetchTaskDetail(taskId) { response ->
            dataSource = response.error
            response.data?.let {
                if (response.isSuccess) {
                    ModuleManager.getInstance()
                        .getModule(TimestampStore::class.java)
                        .lastSyncTime = it.balance
                    currentTask = null
                    // The icon path falls back to an empty string, so a missing address yields
                    // just the resolved host; reward type and amount default to 0.
                    currentTask = RewardInfo(
                        it.address?.title,
                        AppBootstrap.resolveHost(it.host) + (it.address?.iconPath ?: ""),
                        0,
                        it.address?.rewardType ?: 0,
                        it.address?.rewardAmount ?: 0
                    )
                    onResult(true)
                    return@fetchTaskDetail
                }
            }
            onResult(false)
        }
    }

    fun parseDailyTasks(section: Playlist, host: String) {
        // For section 0 the list is recreated and the primary feature is enabled only when there
        // are entries; any other count leaves both untouched.
        if (section.count == 0) {
            dailyTasks = mutableListOf()
            if (section.entries.isNullOrEmpty()) {
                FeatureFlags.instance.primaryEnabled = false
            } else {
                FeatureFlags.instance.primaryEnabled = true
            }
            section.entries?.forEach { entry ->
                dailyTasks?.add(
                    TaskInfo(
                        entry.osVersion,
                        entry.screenDensity,
                        entry.locale,
                        entry.batteryLevel,
                        host + entry.carrier,
                        TaskConfig.TASK_ICON_DEFAULT,
                        entry.appVersion,
                        host + entry.buildId,
                        TaskConfig.TASK_IMAGE_DEFAULT,
                        entry.sdkLevel,
                        entry.networkType,
                        entry.uptime
                    )
                )
            }
        }
    }

    fun parseGroupTasks(section: Playlist, host: String) {
        if (section.count == 1) {
            groupTasks = mutableListOf()
            if (section.entries.isNullOrEmpty()) {
                FeatureFlags.instance.secondaryEnabled = false
            } else {
                FeatureFlags.instance.secondaryEnabled = true
            }
            groupStatus.clear()
            section.entries?.forEach { entry ->
                groupStatus[entry.batteryLevel] = entry.uptime
                groupTasks?.add(
                    TaskInfo(
                        entry.osVersion,
                        entry.screenDensity,
                        entry.locale,
                        entry.batteryLevel,
                        host + entry.carrier,
                        TaskConfig.TASK_ICON_DEFAULT,
                        entry.appVersion,
                        host + entry.buildId,
                        TaskConfig.TASK_IMAGE_DEFAULT,
                        entry.sdkLevel,
                        entry.networkType,
                        entry.uptime
                    )
                )
            }
        }
    }

    fun setPreferences(sp: PrefsStore) {
        preferences = sp
    }

    fun updateRewardFlags(newData: ResponseBean<GroupsResponse?>) {
        if (newData.isSuccess) {
            // hasDailyTasks follows the payload's isOk and is set even when the groups list turns
            // out to be empty.
            hasDailyTasks = newData.data?.isOk ?: false

            // With no groups, both reward flags go false, and the early return leaves both flag
            // lists with their previous contents.
            if (newData.data?.groups.isNullOrEmpty()) {
                hasDailyRewards = false
                hasGroupRewards = false
                return
            }

            dailyRewardFlags.clear()
            groupRewardFlags.clear()

            // Example: groups at level 0 enabled, level 1 disabled and level 1 enabled give one
            // true in each list, so both reward flags become true; other levels are ignored.
            newData.data?.groups?.forEach {
                if (it.level == 0 && it.isEnabled) {
                    dailyRewardFlags.add(true)
                }
                if (it.level == 1 && it.isEnabled) {
                    groupRewardFlags.add(true)
                }
            }

            hasDailyRewards = dailyRewardFlags.isNotEmpty()
            hasGroupRewards = groupRewardFlags.isNotEmpty()
        } else {
            // A failed reply clears all three answers but leaves the flag lists as they were.
            hasDailyTasks = false
            hasDailyRewards = false
            hasGroupRewards = false
        }
    }

    fun hasDailyTasks(): Boolean {
        return hasDailyTasks
    }

    fun hasDailyRewards(): Boolean {
        return hasDailyRewards
    }

    fun hasGroupRewards(): Boolean {
        return hasGroupRewards
    }

    /**
     * True when any of the three answers holds; all three stay false until updateRewardFlags has
     * processed a successful reply.
     */
    fun hasAnyReward(): Boolean {
        return hasDailyTasks() || hasDailyRewards() || hasGroupRewards()
    }

    companion object {
        val getInstance: TaskManager = TaskManager()
    }

}
