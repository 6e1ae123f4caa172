package account.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.event.nav.ActivityNav
import app.lang.AppInit
import livedata.ObservableValue
import storage.prefs.PrefsStore

/**
 * 账户模块ViewModel
 * 
 * 负责：
 * - 管理账户模块的UI状态
 * - 处理各子页面跳转请求
 * - 提供LiveData供UI层观察
 */
class AccountViewModel : ViewModel() {
    /** 登录状态可变数据 */
    private val mutableLoginStatus = ObservableValue<Boolean>()
    
    /** 登录状态只读数据（供UI层观察） */
    val loginStatus: ObservableValue<Boolean> = mutableLoginStatus
    
    /**
     * 查询登录状态
     * 
     * 结果通过loginStatus LiveData通知UI层
     */
    fun queryLoginStatus() {
        // Login status comes from the ad config response. A failed call or missing data posts
        // false, so observers always get a value.
        ApiRepository.fetchAdConfig { response ->
            if (response.isSuccess && response.data != null) {
                // The posted value is the response's isLoggedIn, read only after the success and
                // non-null checks.
                loginStatus.postValue(response.data?.isLoggedIn)
            } else {
                loginStatus.postValue(false)
            }
        }
    }

    /**
     * 打开屏幕一
     * @param context 上下文
     */
    fun openScreenOne(context: Context) {
        // Each screen route is looked up by its own id. The ids do not follow the screen
        // numbering, so keep each pairing as it is.
        ActivityNav.open(context, AppInit.getString3(30120))
    }

    /**
     * 打开屏幕二
     * @param context 上下文
     */
    fun openScreenTwo(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30121))
    }

    /**
     * 打开屏幕三
     * @param context 上下文
     */
    fun openScreenThree(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30118))
    }

    /**
     * 打开屏幕四
     * @param context 上下文
     */
    fun openScreenFour(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30117))
    }

    /**
     * 打开屏幕五
     * @param context 上下文
     */
    fun openScreenFive(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30119))
    }

    /**
     * 打开屏幕六
     * @param context 上下文
     */
    fun openScreenSix(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30122))
    }

    /**
     * 打开屏幕七
     * @param context 上下文
     */
    fun openScreenSeven(context: Context) {
        ActivityNav.open(context, AppInit.getString3(30123))
    }

    /**
     * 将时间戳写入临时存储
     * 
     * @param app 应用实例
     * @param timestamp 时间戳
     * @return PrefsStore实例
     */
    fun saveTimestamp(app: BaseApplication, timestamp: Long): PrefsStore {
        // Writes into the temporary prefs and returns that same store, so callers can add more
        // values to it.
        return app.getTempPrefs().apply {
            putLong(AppInit.getString3(30044), timestamp)
        }
    }
}
