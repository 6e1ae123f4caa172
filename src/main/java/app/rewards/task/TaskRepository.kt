/*
 * Holds the task center's sign-in and reward state in one shared instance and fills it from three
 * ApiRepository calls. loadSignDetail, loadTaskStatus and requestSignIn each write their fields
 * and the TimestampStore sync time before calling back with true, so callers should read
 * currentTask, taskItems, extraBonuses, previousTask or signDays only after that callback.
 * currentDate carries over between calls: loadSignDetail sends the stored value and then replaces
 * it with the server's date, and the other loaders and updateSignStatus overwrite it too.
 * signRequired is stored as the inverse of the server flag and is read only through
 * needsSignPrompt.
 */
package app.rewards.task

import app.api.request.ApiRepository
import app.billing.FlagResponse
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.data.AdMeta
import app.data.Quota
import app.lang.AppInit
import app.module.ModuleManager
import app.net.bean.FailureBean
import app.net.bean.ResponseBean
import app.signin.CheckInDay
import app.signin.ContinuousSignReward
import app.signin.RewardInfo
import app.subscription.TimestampStore
import app.task.TaskConfig
import app.user.UserManager
import java.text.SimpleDateFormat

/**
 * 任务数据仓库
 * 负责与后端 API 对接，获取签到详情、任务状态、奖励发放等核心数据
 */
class TaskRepository {

    // ===== [基础信息] =====

    /**
     * 当前日期（用于签到校验）
     */
    private var currentDate: String = ""

    /**
     * 当前任务奖励
     */
    var currentTask: RewardInfo? = null
        private set

    /**
     * 上一次任务奖励
     */
    var previousTask: RewardInfo? = null
        private set

    /**
     * 任务列表
     */
    var taskItems: MutableList<ContinuousSignReward>? = null
        /**
         * Null until the first successful loadTaskStatus, then replaced by a new list on each
         * success.
         */
        private set

    /**
     * 额外福利列表
     */
    var extraBonuses: MutableList<CheckInDay>? = null
        /**
         * Like taskItems, it is null until loadTaskStatus succeeds and is rebuilt as a new list
         * each time.
         */
        private set

    /**
     * 最近一次请求的错误信息
     */
    var lastError: FailureBean? = null
        /**
         * loadSignDetail writes this only on failure, requestSignIn writes it on every response,
         * and loadTaskStatus never touches it.
         */
        private set

    /**
     * 签到天数
     */
    var signDays: Int = 0
        private set

    /**
     * 缓存的域名，用于拼接图标地址
     */
    private var hostUrl: String? = null

    /**
     * 是否需要签到
     */
    private var signRequired: Boolean = false

    // ===== [工具方法] =====

    init {
        // 格式化当前时间，结果未使用
        val format = SimpleDateFormat(AppInit.getString3(30441))
        format.format(System.currentTimeMillis())
    }

    /**
     * 请求签到详情
     *
     * @param onResult 回调，返回是否成功
     */
    fun loadSignDetail(onResult: (Boolean) -> Unit) {
        // Sends whatever currentDate the last response or setCurrentDate stored, so the call order
        // decides which date the server sees.
        ApiRepository.fetchSignDetails(currentDate) {
            if (it.isSuccess) {
                val data = it.data
                // A successful response whose data is null falls through to onResult(false) and
                // leaves lastError as it was.
                if (data != null) {
                    // The callback runs after signRequired, the sync time and currentTask are
                    // updated, so it sees the new values.
                    setSignRequired(data.isValid)
                    ModuleManager.getInstance().getModule(TimestampStore::class.java)
                        .lastSyncTime = data.level.toLong()
                    currentTask = null
                    // The icon URL is the resolved host plus iconPath. A missing location gives a
                    // null name, zero type and count, and the bare host as the icon URL.
                    currentTask = RewardInfo(
                            data.location?.name,
                            AppBootstrap.resolveHost(data.host) + (data.location?.iconPath ?: ""),
                            TaskConfig.rewardIcon,
                        data.location?.type ?: 0,
                        data.location?.count ?: 0
                    )
                    currentDate = data.signDate
                    onResult(true)
                    return@fetchSignDetails
                }
            } else {
                lastError = it.error
            }

            onResult(false)
        }
    }

    /**
     * 是否应展示签到提醒：
     * 1. 需要签到
     * 2. 且（用户非 VIP 或 开关未开启）
     */
    fun needsSignPrompt(): Boolean {
        val isVip = UserManager.getInstance().isVip
        val limitEnabled = AppConfig.ConfigManager.getInstance().isLimitEnabled
        // Example: if sign-in is required and the user is VIP with the limit on, the result is
        // false. If the user is VIP with the limit off, the result is true.
        return signRequired && (!isVip || !limitEnabled)
    }

    /**
     * 加载任务列表及福利数据
     */
    fun loadTaskStatus(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchWalletHistory {
            if (it.isSuccess && it.data != null ) {
                val data = it.data!!
                // The same inverted flag handling as loadSignDetail, but here it is read from the
                // wallet response's isEnabled.
                setSignRequired(data.isEnabled)
                ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    .lastSyncTime = data.timestamp
                // The host is cached before both builders run because each one prefixes its icon
                // paths with it.
                hostUrl = AppBootstrap.resolveHost(data.title)
                currentDate = data.description
                signDays = data.count
                buildExtraBonuses(data.items, data.codes, hostUrl)
                buildTaskItems(data.entries, hostUrl)
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    /**
     * 根据数据构建任务项列表（taskItems）
     */
    private fun buildTaskItems(entries: List<AdMeta>?, hostUrl: String?) {
        // A new list is made on every call, so null entries leave an empty list and no stale
        // items.
        taskItems = ArrayList()
        entries?.forEach {
            taskItems!!.add(
                ContinuousSignReward(
                    it.label,
                    it.level,
                    it.kind,
                    hostUrl + it.detail,
                    TaskConfig.rewardIcon,
                    it.count
                )
            )
        }
    }

    /**
     * 根据福利项构建奖励集合
     */
    private fun buildExtraBonuses(
        quotas: List<Quota>?,
        container: List<Int>?,
        hostUrl: String?
    ) {
        extraBonuses = ArrayList()
        // Quotas and codes pair by index. With 3 quotas and 3 codes you get three CheckInDay
        // entries. With 3 and 2, or with either list null or empty, nothing is added and the list
        // stays empty.
        if (!quotas.isNullOrEmpty() && !container.isNullOrEmpty() && container.size == quotas.size) {
            val size = container.size
            for (i in 0 until size) {
                extraBonuses!!.add(
                    CheckInDay(
                        quotas[i].limit,
                        container[i],
                        TaskConfig.rewardIcon,
                        hostUrl + quotas[i].label
                    )
                )
            }
        }

    }

    /**
     * 解析签到状态响应数据
     */
    fun updateSignStatus(respData: ResponseBean<FlagResponse?>) {
        if (respData.isSuccess) {
            val data: FlagResponse? = respData.data
            // A null payload counts as active, so signRequired ends up false. Its message is then
            // empty and is stored as currentDate.
            val join = data?.isActive ?: true
            var msg: String = ""
            if (data != null && data.message != null) msg = data.message!!
            setSignRequired(join)
            setCurrentDate(msg)
        }
    }

    fun setSignRequired(join: Boolean) {
        // The stored value is the inverse: a true flag clears signRequired and a false flag sets
        // it.
        signRequired = join.not()
    }

    fun getCurrentDate(): String = currentDate

    fun setCurrentDate(msg: String) {
        currentDate = msg
    }


    /**
     * 提交签到请求
     */
    fun requestSignIn(signDate: String, onResult: (Boolean) -> Unit) {
        // lastError is overwritten on every response, including successful ones.
        ApiRepository.fetchTagContents(signDate) {
            lastError = it.error
            if (it.isSuccess && it.data != null) {
                val addressBean = it.data!!.address!!
                // previousTask keeps the reward from this sign-in. It passes 0 where currentTask
                // passes TaskConfig.rewardIcon.
                previousTask = RewardInfo(
                    addressBean.name,
                    AppBootstrap.resolveHost(it.data!!.host) + addressBean.iconPath,
                    0,
                    addressBean.type,
                    addressBean.count
                )
                setCurrentDate(it.data!!.receivedDate)
                ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    .lastSyncTime = it.data!!.balance
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    companion object {
        /**
         * Created eagerly along with the companion. Every caller, including TaskEntryImpl, shares
         * this one instance and its state.
         */
        val instance = TaskRepository()
    }
}
