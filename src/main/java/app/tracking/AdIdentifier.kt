package app.tracking

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.base.BaseApplication
import app.data.manager.ContextInitializer
import app.data.manager.DataManager
import app.lang.AppInit
import log.Logger

/**
 * 广告标识管理
 * 通过 Google Play Services 获取广告 ID 并缓存到用户配置
 */
class AdIdentifier : ContextInitializer, DataManager {

    /** 广告 ID 缓存 */
    var adId: String? = ""
        private set
    /** 广告 ID 是否已查询过 */
    var adFlagSaved = false
        private set
    /** 是否已有广告 ID */
    var hasAdId = false
        private set

    // region DataManager 接口实现

    override fun initManager(context: Context) {
    }

    override fun setup(context: Context) {
    }

    override val managerId: Int
        get() = 5

    // endregion

    /**
     * 获取 Google Advertising ID
     * 注意: 必须在后台线程调用
     */
    fun loadAdId(context: Context) {
        // getAdvertisingIdInfo blocks, so calling on the main thread fails fast here instead.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException()
        }
        try {
            adId = readAdId(context)
            adFlagSaved = readFlag(context)
            // When the flag is already saved, the cached ID is read but hasAdId stays false even
            // if that ID is non-empty.
            if (adFlagSaved) return
            if (!TextUtils.isEmpty(adId)) {
                hasAdId = true
            } else {
                // Google Play Services is queried only when no ID is cached.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                adId = adInfo.id
                if (!TextUtils.isEmpty(adId)) {
                    hasAdId = true
                    saveAdId(context, adId!!)
                }
                // The flag is saved even when the returned ID is empty, so later calls never query
                // again.
                saveFlag(context)
            }
        } catch (e: Exception) {
            // On failure, adId may already hold the cached value read above.
            Logger.logException(e)
        }
    }

    /**
     * 读取广告 ID 已查询标志
     */
    private fun readFlag(context: Context): Boolean {
        // The application context must be a BaseApplication. Otherwise the cast throws, and
        // loadAdId catches and logs it.
        return (context.applicationContext as BaseApplication)
            .getUserPrefs().getBool(AppInit.getString3(30035), false)
    }

    /**
     * 保存广告 ID 已查询标志
     */
    private fun saveFlag(context: Context) {
        // The in-memory flag is set before the prefs write, so it holds even if that write throws.
        adFlagSaved = true
        (context.applicationContext as BaseApplication)
            .getUserPrefs().putBool(AppInit.getString3(30035), true)
    }

    /**
     * 读取缓存的广告 ID
     */
    private fun readAdId(context: Context): String {
        return (context.applicationContext as BaseApplication)
            .getUserPrefs().getString(AppInit.getString3(30034), "").orEmpty()
    }

    /**
     * 保存广告 ID
     */
    private fun saveAdId(context: Context, adId: String) {
        (context.applicationContext as BaseApplication)
            .getUserPrefs().putString(AppInit.getString3(30034), adId)
    }

    // The names the start-up loop calls: the query (background thread), its end, the id and
    // whether an id was found.
    fun init(context: Context) = loadAdId(context)
    fun isLoggedIn() = adFlagSaved || hasAdId
    fun deviceId() = adId.orEmpty()
    fun isDeviceBound() = hasAdId

    @Suppress("CompanionObjectInExtension")
    companion object {
        @JvmStatic
        val instance = AdIdentifier()
    }
}
