/*
 * Connects the sign-in screen to the singleton TaskRepository. Plain getters forward the
 * repository's current state: the prompt flag, last error, current and previous reward, reward and
 * day lists, date and day count. Two request methods start repository work and post its success
 * flag to one of four LiveData. refresh feeds loadingState, while loadPage sends its result to the
 * error, sync or result LiveData chosen by an action code. Observers subscribe through the
 * get...Live methods.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.bean.FailureBean
import app.rewards.task.TaskRepository
import app.signin.CheckInDay
import app.signin.ContinuousSignReward
import app.signin.RewardInfo

/**
 * 签到页面数据管理器，负责签到详情和页面状态的维护
 */
class MainViewModel : ViewModel() {
    // 任务配置仓库（单例，管理签到相关数据）
    private val repository = TaskRepository.instance

    // 数据加载状态（内部可变）
    private val loadingState = MutableLiveData<Boolean>()
    // 对外暴露的加载状态
    val loadingStateView: MutableLiveData<Boolean> get() = loadingState

    // 错误状态（内部可变）
    private val errorState = MutableLiveData<Boolean>()
    // 对外暴露的错误状态
    val errorStateView: MutableLiveData<Boolean> get() = errorState

    // 同步状态（内部可变）
    private val syncState = MutableLiveData<Boolean>()
    // 对外暴露的同步状态
    val syncStateView: MutableLiveData<Boolean> get() = syncState

    // 结果状态（内部可变）
    private val resultState = MutableLiveData<Boolean>()
    // 对外暴露的结果状态
    val resultStateView: MutableLiveData<Boolean> get() = resultState

    /**
     * 检查签到数据是否已准备好（是否需要处理）
     */
    fun isReady(): Boolean = repository.needsSignPrompt()

    /**
     * 获取最近一次的错误信息
     */
    fun getSettings(): FailureBean? = repository.lastError

    /**
     * 获取当前任务/签到信息
     */
    fun getFirstTask(): RewardInfo? = repository.currentTask

    /**
     * 获取上一个任务/签到信息
     */
    fun getSecondTask(): RewardInfo? = repository.previousTask

    /**
     * 获取连续签到奖励列表
     */
    fun getItems(): MutableList<ContinuousSignReward>? = repository.taskItems

    /**
     * 获取签到日列表
     */
    fun getHistory(): MutableList<CheckInDay>? = repository.extraBonuses
    /**
     * 获取签到结果状态的 LiveData（对外暴露）
     */
    fun getResultLive(): MutableLiveData<Boolean> = resultStateView

    /**
     * 获取错误状态的 LiveData（对外暴露）
     */
    fun getErrorLive(): MutableLiveData<Boolean> = errorStateView

    /**
     * 获取同步状态的 LiveData（对外暴露）
     */
    fun getSyncLive(): MutableLiveData<Boolean> = syncStateView

    /**
     * 获取当前日期字符串
     */
    fun getTitle(): String = repository.getCurrentDate()

    /**
     * 获取签到天数
     */
    fun getCount(): Int = repository.signDays

    /**
     * 获取加载状态（如加载中）
     */
    fun getLoadingLive(): MutableLiveData<Boolean> = loadingStateView
    /**
     * 发起签到请求，并按操作类型更新对应状态
     * @param action 操作类型（1003=错误，1007=同步，1015=结果）
     * @param date 日期字符串
     */
    fun loadPage(action: Int, date: String?) {
        // A null date is sent as an empty string. The action code only chooses which LiveData
        // receives the outcome; it does not change the request itself.
        repository.requestSignIn(date ?: "") { success ->
            // 根据操作类型更新对应的状态
            when (action) {
                // Any action other than 1003, 1007 or 1015 discards the result. postValue hands
                // the value to the main thread, so the callback may run on any thread.
                1003 -> errorState.postValue(success)
                1007 -> syncState.postValue(success)
                1015 -> resultState.postValue(success)
            }
        }
    }

    /**
     * 加载签到列表/详情（刷新数据）
     */
    fun refresh() {
        // The success flag of the detail load is the only thing reported; the loaded data is read
        // afterwards through the getters above.
        repository.loadSignDetail { success ->
            // 回传加载结果
            loadingState.postValue(success)
        }
    }
}
