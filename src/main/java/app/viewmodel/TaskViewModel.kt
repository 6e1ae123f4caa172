/*
 * Backs the task page by forwarding to the TaskManager singleton, and to TaskRepository for task
 * status. Each request method starts one asynchronous call and posts its success flag to its own
 * ObservableValue, and requestTask picks between two of them by type. The view model also tracks
 * counts under keys 6, 7 and 8. loadCounts caches the manager's groupStatus values, ensureCounts
 * reloads the map and raises zero entries to 1 when the login, VIP or video checks are active, and
 * the hasChanged methods compare the two. loadSortedTasks reorders the daily task list in place.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.config.AppConfig
import app.data.Dimensions
import service.login.LoginApi
import app.module.ModuleManager
import app.net.bean.FailureBean
import app.rewards.task.TaskManager
import app.rewards.task.TaskRepository
import app.signin.RewardInfo
import app.signin.TaskInfo
import app.user.UserManager
import app.video.callback.VideoStateChecker
import common.livedata.ObservableValue
import storage.prefs.PrefsStore

/**
 * 任务配置页面数据管理器，负责任务配置和设备配置的维护
 */
class TaskViewModel : ViewModel() {
    // 任务配置仓库（单例，管理任务相关数据）
    private val configRepository = TaskManager.getInstance

    // 任务仓库
    private val taskRepository = TaskRepository.instance

    // 业务状态（内部可变），对外暴露视图
    private val busyState = ObservableValue<Boolean>()
    val busyStateView: ObservableValue<Boolean> get() = busyState

    // 任务状态（内部可变）
    private val dataState = ObservableValue<Boolean>()
    val dataStateView: ObservableValue<Boolean> get() = dataState

    // 任务详情请求状态（类型 0）
    private val saveState = ObservableValue<Boolean>()
    val saveStateView: ObservableValue<Boolean> get() = saveState

    // 任务详情请求状态（类型 1）
    private val deleteState = ObservableValue<Boolean>()
    val deleteStateView: ObservableValue<Boolean> get() = deleteState

    // 任务状态提交结果
    private val pauseState = ObservableValue<Boolean>()
    val pauseStateView: ObservableValue<Boolean> get() = pauseState

    // 状态表（键 6、7、8 对应各项数量）
    private var stepCounts = mutableMapOf<Int, Int>()
    // 键 6 的缓存值
    private var countOne = 0
    // 键 7 的缓存值
    private var countTwo = 0
    // 键 8 的缓存值
    private var countThree = 0

    // 任务状态 LiveData（对外暴露）
    fun getDataLive(): ObservableValue<Boolean> = dataStateView

    // 任务队列列表
    val tasks: MutableList<TaskInfo>? get() = configRepository.groupTasks

    // 当前任务信息
    fun getCurrentTask(): RewardInfo? = configRepository.currentTask

    // 任务详情请求状态（类型 0）LiveData（对外暴露）
    fun getSaveLive(): ObservableValue<Boolean> = saveStateView

    // 任务详情请求状态（类型 1）LiveData（对外暴露）
    fun getDeleteLive(): ObservableValue<Boolean> = deleteStateView

    // 数据源信息
    val status: FailureBean? get() = configRepository.dataSource

    // 业务状态 LiveData（对外暴露）
    fun getBusyLive(): ObservableValue<Boolean> = busyStateView

    // 登录模块状态
    val isPremium: Boolean get() = ModuleManager.getInstance().getModule(LoginApi::class.java).isLoggedIn()

    // 是否有每日任务
    val isSynced: Boolean get() = configRepository.hasDailyTasks()

    /**
     * 检查是否有每日奖励
     */
    fun isOnline(): Boolean = configRepository.hasDailyRewards()

    /**
     * 检查是否有任务队列奖励
     */
    fun isLocked(): Boolean = configRepository.hasGroupRewards()

    /**
     * 检查键 6 的值相对缓存是否变化
     */
    fun hasChangedCountOne(): Boolean {
        val currentValue = stepCounts[6]
        val cachedValue = countOne
        // This is true when key 6 is absent or differs from the cached value. Before ensureCounts
        // runs, stepCounts is empty, so the result is true. With a cached 0 and ensureCounts
        // having set key 6 to 1 for a logged-in user, the result is also true.
        return currentValue == null || currentValue != cachedValue
    }

    /**
     * 检查键 8 的值相对缓存是否变化
     */
    fun hasChangedCountThree(): Boolean {
        val currentValue = stepCounts[8]
        val cachedValue = countThree
        // Same rule for key 8, compared with countThree.
        return currentValue == null || currentValue != cachedValue
    }

    /**
     * 检查键 7 的值相对缓存是否变化
     */
    fun hasChangedCountTwo(): Boolean {
        val currentValue = stepCounts[7]
        val cachedValue = countTwo
        // Same rule for key 7, compared with countTwo.
        return currentValue == null || currentValue != cachedValue
    }

    /**
     * 请求任务详情，按类型写入对应状态
     */
    fun requestTask(taskId: String, type: Int) {
        // One fetch serves both types; type only selects the target state, and any type other than
        // 0 or 1 drops the result.
        configRepository.fetchTaskDetail(taskId) { success ->
            when (type) {
                0 -> saveState.postValue(success)
                1 -> deleteState.postValue(success)
            }
        }
    }

    /**
     * 加载任务队列列表
     */
    fun requestSync() {
        // The result is posted to busyState, and tasks then reads the manager's groupTasks.
        configRepository.fetchGroupTasks { success: Boolean ->
            busyState.postValue(success)
        }
    }

    /**
     * 缓存状态表中键 6、7、8 的当前值
     */
    fun loadCounts() {
        // Keys 6, 7 and 8 must all be present, because a missing key makes the !! below throw a
        // NullPointerException. Call this before the hasChanged methods, since the cached values
        // start at 0.
        val counts = configRepository.groupStatus
        countOne = counts[6]!!.toInt()
        countTwo = counts[7]!!.toInt()
        countThree = counts[8]!!.toInt()
    }

    /**
     * 刷新状态表，并按各模块状态将值为 0 的项置为 1
     */
    fun ensureCounts() {
        // Only entries already equal to 0 are changed, and a missing key stays missing because
        // null does not equal 0. For example, a logged-in user with key 6 at 0 gets 1, while key 6
        // at 3 is left alone. The puts act on the map object returned by groupStatus.
        stepCounts = configRepository.groupStatus
        // 登录模块
        if (ModuleManager.getInstance().getModule(LoginApi::class.java).isLoggedIn() && stepCounts[6] == 0) stepCounts.put(6, 1)
        // 会员状态
        if (UserManager.getInstance().isVipActive && stepCounts[7] == 0) stepCounts.put(7, 1)
        // 视频模块
        if (ModuleManager.getInstance().getModule(VideoStateChecker::class.java)
                .isAvailable() && stepCounts[8] == 0
        ) stepCounts.put(8, 1)
    }

    /**
     * 保存任务配置
     */
    fun saveSettings(sp: PrefsStore) {
        // 通过 TaskManager 保存配置
        configRepository.setPreferences(sp)
    }

    /**
     * 请求任务状态，并处理结果
     */
    fun requestSave() {
        // The task-status result is posted to pauseState, which is observed through getPauseLive.
        configRepository.fetchTaskStatus { success ->
            pauseState.postValue(success)
        }
    }

    /**
     * 任务状态提交结果 LiveData（对外暴露）
     */
    fun getPauseLive(): ObservableValue<Boolean> = pauseStateView

    /**
     * 加载排序后的每日任务列表
     */
    fun loadSortedTasks(): MutableList<TaskInfo>? {

        // If dailyTasks is null, the method returns null without reordering anything.
        val taskList = configRepository.dailyTasks
        var rows = mutableListOf<TaskInfo>()

        // 奖励状态为 2 的项放在末尾
        var priorityItems = mutableListOf<TaskInfo>()

        // Tasks with rewardStatus 2 are split off and appended after all the others, keeping their
        // original relative order.
        taskList?.forEach { task ->
            if (task.rewardStatus == 2) priorityItems.add(task) else rows.add(task)
        }

        // 其余项按序号升序排序
        if (rows.size > 1) {
            // The remaining tasks are put in ascending taskIndex order. For example, A (index 3),
            // B (index 1, status 2) and C (index 2) end up as C, A, B.
            rows.sortWith { o1, o2 -> compareValues(o1.taskIndex, o2.taskIndex) }
        }

        // 按新顺序重建列表
        taskList?.clear()
        // The list obtained from dailyTasks is cleared and refilled, so the returned list is that
        // same reordered object.
        taskList?.addAll(rows)
        taskList?.addAll(priorityItems)
        return taskList
    }

    val savedTime: Long get() = configRepository.getSavedTime()

    /**
     * 加载功能配置数据
     */
    fun getSettingsRecord(): Dimensions? {
        // 从 AppConfig 获取
        return AppConfig.getInstance().policyData
    }

    /**
     * 加载配置频率，无配置时为 30
     */
    fun getFrequency(): Int {
        val record = getSettingsRecord()
        // A missing policy record falls back to 30; otherwise the record's depth is used.
        return if (record == null) 30 else record.depth
    }

    /**
     * 加载任务状态
     */
    fun requestData() {
        // This call goes to TaskRepository, not TaskManager, and its outcome is posted to
        // dataState.
        taskRepository.loadTaskStatus { success ->
            dataState.postValue(success)
        }
    }
}
