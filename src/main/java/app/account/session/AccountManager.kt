package app.account.session

import android.content.Context
import android.text.TextUtils
import app.api.request.ApiRepository
import app.data.manager.DataManager
import app.data.manager.DataManagerRegistry
import app.lang.AppInit
import app.user.UserManager
import com.evsatia.bizlibrary.net.data.zbeans.RBResponseBean
import log.Logger
import model.account.LoginRequest
import storage.prefs.PrefsStore

/**
 * 用户账号管理类，处理用户登录状态和用户信息。
 *
 * **登录状态管理**
 *
 * 通过 isLoggedIn 方法判断用户是否已登录。
 */
class AccountManager private constructor() : DataManager {
    // 账号请求返回后的登录标记
    private var agreed = false

    val lockHolder: LoginRequest = LoginRequest()

    // 用户名称
    val userName: String
        get() = checkNotNull(sharedPrefs).getString(AppInit.getString3(30060), "")

    // 用户ID
    val userId: String
        get() = checkNotNull(sharedPrefs).getString(AppInit.getString3(30059), "")

    // 登录时间
    val loginTime: Long
        get() = checkNotNull(sharedPrefs).getLong(AppInit.getString3(30061), 0L)

    // 用户 SessionToken
    var sessionToken: String? = null

    // SharedPreferences 存储
    private var sharedPrefs: PrefsStore? = null

    /**
     * Until this is called, userName, userId and loginTime throw IllegalStateException from
     * checkNotNull.
     */
    fun setSharedPrefs(sp: PrefsStore) {
        sharedPrefs = sp
    }

    override fun getManagerId(): Int {
        return 1 //数据管理器ID
    }

    /**
     * Re-initialising resets only the login flag; prefs, sessionToken and lockHolder keep their
     * values.
     */
    override fun initManager(context: Context) {
        agreed = false
    }

    /**
     * 上传设备信息
     *
     * 请求返回后置登录标记；失败且错误类型为 0（或无错误信息）时清除标记。
     *
     * @param onResult 请求结果的回调
     */
    fun uploadDeviceInfo(onResult: (RBResponseBean<Boolean>) -> Unit) {
        ApiRepository.uploadDeviceInfo { result ->
            agreed = true
            // The flag is set first, then cleared only on failure with serverType 0 or no error; a
            // failure with another serverType leaves it set.
            if (!result.isSuccess && (result.error?.serverType ?: 0) == 0) {
                agreed = false
            }
            // onResult runs after the flag update, so isLoggedIn() already reflects this response
            // inside the callback.
            onResult(result)
        }
    }

    /**
     * 执行用户账号绑定
     *
     * 使用当前的 SessionToken 和 LockHolder 进行用户账号绑定。
     *
     * @param onResult 绑定结果的回调
     */
    fun loginByPhone(onResult: (RBResponseBean<Boolean>) -> Unit) {
        ApiRepository.bindAccount(sessionToken, lockHolder) { result ->
            agreed = true
            // Same flag rule as uploadDeviceInfo.
            if (!result.isSuccess && (result.error?.serverType ?: 0) == 0) {
                agreed = false
            }
            onResult(result)
        }
    }

    /**
     * 使用当前的 SessionToken 发送验证码
     *
     * @param onResult 发送结果的回调
     */
    fun sendSmsCode(onResult: (RBResponseBean<Boolean>) -> Unit) {
        ApiRepository.sendSmsCode(sessionToken) { result ->
            agreed = true
            // Same flag rule as uploadDeviceInfo.
            if (!result.isSuccess && (result.error?.serverType ?: 0) == 0) {
                agreed = false
            }
            onResult(result)
        }
    }

    /**
     * 登出当前用户账号
     *
     * 清除登录标记并重新初始化所有数据管理器。
     *
     * @param onResult 登出结果的回调
     */
    fun logout(onResult: (RBResponseBean<Boolean>) -> Unit) {
        // No request is made; the flag is cleared before managers re-initialise, and onResult
        // always gets a success response on the caller's thread.
        agreed = false

        // 重新初始化DataManager，清除旧数据
        DataManagerRegistry.accessor.initDataManagers()

        // 登出成功回调返回true
        onResult(RBResponseBean(true, true, null))
    }

    /**
     * 提交用户反馈
     *
     * @param email 邮箱
     * @param message 反馈信息内容
     * @param onResult 提交结果的回调
     */
    fun submitFeedback(type: Int, backendTokenId: String, email: String?, message: String?, onResult: (RBResponseBean<Boolean>) -> Unit) {
        ApiRepository.submitFeedbackEmail(email, message, onResult)
    }

    /**
     * 判断用户是否已登录
     *
     * 需要登录标记已置位，且会话信息完整。
     *
     * @return 如果已登录返回 true，否则返回 false
     */
    fun isLoggedIn() = agreed && (!TextUtils.isEmpty(UserManager.getInstance().sessionKey) && !TextUtils.isEmpty(UserManager.getInstance().token))

    /**
     * 判断令牌去除首尾空白后是否为 8 位，且会话信息完整
     */
    fun isValidAccount(): Boolean {
        val lengthMatches = try {
            // A null token becomes empty and fails the check instead of throwing. Example: "
            // abcd1234 " trims to 8 characters and passes.
            val token = UserManager.getInstance().token?.trim().orEmpty()
            token.length == 8
        } catch (e: Exception) {
            Logger.logException(e)
            false
        }
        // The length check does not replace the emptiness checks; the session key and raw token
        // must both be non-empty.
        return lengthMatches && !TextUtils.isEmpty(UserManager.getInstance().sessionKey) && !TextUtils.isEmpty(UserManager.getInstance().token)
    }

    fun hasCredentials(): Boolean {
        // No user object means no credentials; otherwise a non-empty link or title is enough.
        val userInfo = UserManager.getInstance().user ?: return false
        return !TextUtils.isEmpty(userInfo.link) || !TextUtils.isEmpty(userInfo.title)
    }

    /**
     * 此方法与 hasCredentials() 逻辑相反。
     */
    fun isNotLoggedIn() = !hasCredentials()

    companion object {
        private val instance: AccountManager = AccountManager()

        fun register(): AccountManager {
            // Every register() call registers the same eager instance again; how repeats are
            // treated is left to DataManagerRegistry.
            DataManagerRegistry.accessor.registerDataManager(instance)
            return instance
        }
    }
}
