/*
 * Serves the invited-users screen from the singleton invite repository. Three request methods each
 * start one repository load and post its success flag to a separate ObservableValue.
 * requestComplete loads rewards into busyState, requestBusy loads settings into pendingState, and
 * requestPending fetches link info into completeState. loadSorted reads the repository's reward
 * list and orders it by registration time, newest first.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.invite.InvitedUser
import app.rewards.task.InviteRepository
import app.signin.InviteLinkConfig
import common.livedata.ObservableValue

/**
 * 排序列表页面数据管理器（邀请页面专用）
 */
class SortedListViewModel : ViewModel() {
    // 任务配置仓库（单例）
    private val repository = InviteRepository.getInstance

    // 状态1（内部可变），对外暴露视图
    private val busyState = ObservableValue<Boolean>()
    val busyStateView: ObservableValue<Boolean> get() = busyState

    // 已邀请用户列表（内部可变）
    var sortedItems = mutableListOf<InvitedUser>()

    // 状态2（内部可变）
    private val pendingState = ObservableValue<Boolean>()
    val pendingStateView: ObservableValue<Boolean> get() = pendingState

    // 状态3（内部可变）
    private val completeState = ObservableValue<Boolean>()
    val completeStateView: ObservableValue<Boolean> get() = completeState

    // 邀请链接配置信息
    val info: InviteLinkConfig? get() = repository.info

    // 状态3 LiveData（对外暴露）
    fun getCompleteLive(): ObservableValue<Boolean> = completeStateView

    // 状态2 LiveData（对外暴露）
    fun getPendingLive(): ObservableValue<Boolean> = pendingStateView

    // 时间戳
    val timestamp: Long get() = repository.timestamp

    /**
     * 加载排序后的已邀请用户列表
     */
    fun loadSorted(): List<InvitedUser> {
        // The repository's list is taken by reference, kept in sortedItems and sorted in place.
        sortedItems = repository.rewards
        // 按注册时间降序排序（最近邀请的在前）
        if (sortedItems.size > 1) {
            // Swapped arguments give descending order: registration times 5, 9, 7 become 9, 7, 5.
            // Lists of zero or one item are returned as they are.
            sortedItems.sortWith { o1, o2 -> compareValues(o2.registerTime, o1.registerTime) }
        }
        return sortedItems
    }

    // 状态1 LiveData（对外暴露）
    fun getBusyLive(): ObservableValue<Boolean> = busyStateView

    /**
     * 检查邀请功能是否启用（是否需要处理）
     */
    fun isActive(): Boolean = repository.enabled

    /**
     * 加载设置，结果写入状态2
     */
    fun requestBusy() {
        // The settings load result goes to pendingState, which is observed through getPendingLive.
        repository.loadSettings { success ->
            pendingState.postValue(success)
        }
    }

    /**
     * 加载邀请链接配置信息，结果写入状态3
     */
    fun requestPending() {
        // The link-info result goes to completeState. info then reads repository.info.
        repository.fetchInfo { success ->
            completeState.postValue(success)
        }
    }

    /**
     * 加载已邀请用户列表，结果写入状态1
     */
    fun requestComplete() {
        // The rewards load result goes to busyState. A later loadSorted sees whatever list the
        // repository holds after this load.
        repository.loadRewards { success ->
            busyState.postValue(success)
        }
    }
}
