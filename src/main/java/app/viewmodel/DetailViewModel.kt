/*
 * Wraps the singleton invite repository for a detail screen: requestReady starts a task load and
 * posts its success flag to readyState, after which loadSorted takes the repository's task list
 * and orders it newest reward first.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.invite.InviteRewardDetail
import app.rewards.task.InviteRepository
import common.livedata.ObservableValue

/**
 * 任务详情页面数据管理器（邀请页面专用）
 */
class DetailViewModel : ViewModel() {
    // 任务配置仓库（单例）
    private val repository = InviteRepository.getInstance

    // 数据加载状态（内部可变），对外暴露视图
    private val readyState = ObservableValue<Boolean>()
    val readyStateView: ObservableValue<Boolean> get() = readyState

    // 排序后的任务详情列表（内部可变）
    var sortedRows = mutableListOf<InviteRewardDetail>()

    // 加载状态 LiveData（对外暴露）
    fun getReadyLive(): ObservableValue<Boolean> = readyStateView

    /**
     * 加载排序后的列表项（按领取奖励时间降序）
     */
    fun loadSorted(): MutableList<InviteRewardDetail> {
        // The repository's list is taken by reference, so the sort below reorders that list object
        // itself.
        sortedRows = repository.tasks
        // 按领取奖励时间降序排序（最近领取的在前）
        if (sortedRows.size > 1) {
            // Arguments are swapped for descending order: times 100, 300, 200 become 300, 200,
            // 100.
            sortedRows.sortWith { o1, o2 ->
                compareValues(o2.rewardReceivedTime, o1.rewardReceivedTime)
            }
        }
        return sortedRows
    }

    /**
     * 加载任务详情数据
     */
    fun requestReady() {
        repository.loadTasks { success ->
            readyState.postValue(success)
        }
    }
}
