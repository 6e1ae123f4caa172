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
import app.user.LoginRequest
import app.net.bean.FailureBean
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

    @get:JvmName("lockHolderValue")
    val lockHolder: LoginRequest = LoginRequest()

    fun getLockHolder() = lockHolder

    val loginRequest: LoginRequest
        get() = lockHolder

    // The registration details (name, gender, birthday, password) travel in the same request.
    fun getRegistration() = lockHolder

    // 用户名称
    val userName: String
        get() = checkNotNull(sharedPrefs).getString(AppInit.getString3(30060), "") ?: ""

    // 用户ID
    val userId: String
        get() = checkNotNull(sharedPrefs).getString(AppInit.getString3(30059), "") ?: ""

    // 登录时间
    @get:JvmName("loginTimeValue")
    val loginTime: Long
        get() = checkNotNull(sharedPrefs).getLong(AppInit.getString3(30061), 0L)

    fun getLoginTime() = loginTime

    // 用户 SessionToken
    @set:JvmName("sessionTokenValue")
    var sessionToken: String? = null

    fun setSessionToken(token: String?) {
        sessionToken = token
    }

    // The user's token and last failure as kept by UserManager.
    val token: String?
        get() = UserManager.getInstance().token

    val lastFailure: FailureBean?
        get() = UserManager.getInstance().callback

    // SharedPreferences 存储
    private var sharedPrefs: PrefsStore? = null

    /**
     * Until this is called, userName, userId and loginTime throw IllegalStateException from
     * checkNotNull.
     */
    fun setSharedPrefs(sp: PrefsStore) {
        sharedPrefs = sp
    }

    fun setPrefs(sp: PrefsStore) = setSharedPrefs(sp)

    override val managerId: Int
        get() = 1 //数据管理器ID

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

    // The device (visitor) login under the names its callers use.
    fun visitorLogin(onResult: (RBResponseBean<Boolean>) -> Unit) = uploadDeviceInfo(onResult)
    fun fastLogin(onResult: (RBResponseBean<Boolean>) -> Unit) = uploadDeviceInfo(onResult)
    fun queryStatus(onResult: (RBResponseBean<Boolean>) -> Unit) = uploadDeviceInfo(onResult)

    // The log-in with the holder (the Google or Facebook account just signed in or picked) under
    // the names the login pages call once the server knows that account.
    fun fetchVisitorStatus(onResult: (RBResponseBean<Boolean>) -> Unit) = loginByPhone(onResult)
    fun loadUserState(onResult: (RBResponseBean<Boolean>) -> Unit) = loginByPhone(onResult)
    fun refreshUserState(onResult: (RBResponseBean<Boolean>) -> Unit) = loginByPhone(onResult)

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
        DataManagerRegistry.instance.initDataManagers()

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

    // The same request under the names the login view models call.
    fun queryIdBind(type: Int, backendTokenId: String, email: String?, message: String?, onResult: (RBResponseBean<Boolean>) -> Unit) =
        submitFeedback(type, backendTokenId, email, message, onResult)
    fun unbindAccount(type: Int, backendTokenId: String, email: String?, message: String?, onResult: (RBResponseBean<Boolean>) -> Unit) =
        submitFeedback(type, backendTokenId, email, message, onResult)

    /**
     * 判断用户是否已登录
     *
     * 需要登录标记已置位，且会话信息完整。
     *
     * @return 如果已登录返回 true，否则返回 false
     */
    @get:JvmName("loggedInValue")
    val isLoggedIn: Boolean
        get() = isLoggedIn()

    fun isLoggedIn() = agreed && (!TextUtils.isEmpty(UserManager.getInstance().sessionKey) && !TextUtils.isEmpty(UserManager.getInstance().token))

    /**
     * 判断令牌去除首尾空白后是否为 8 位，且会话信息完整
     */
    @get:JvmName("validAccountValue")
    val isValidAccount: Boolean
        get() = isValidAccount()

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
        @JvmField
        val instance: AccountManager = AccountManager()

        @JvmStatic
        fun getInstance() = instance

        fun register(): AccountManager {
            // Every register() call registers the same eager instance again; how repeats are
            // treated is left to DataManagerRegistry.
            DataManagerRegistry.instance.registerDataManager(instance)
            return instance
        }
    }
}
