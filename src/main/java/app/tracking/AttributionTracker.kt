/*
 * Collects install attribution from AppsFlyer and Adjust, keeps each as JSON, stores it
 * URL-encoded in the record store and sends timing and deep-link events through ActivityNav. init2
 * must run first: it stores the PrefsStore that the SDK callbacks write to, then starts both SDKs
 * with this object as their listener. Each SDK counts as finished once its callback arrives, its
 * init throws, or finishInit runs. isTrackingReady waits for both unless isFirstLaunch holds. The
 * getters may pull Adjust attribution on demand through the same callback path.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeeplinkResponseListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import h.c.a.a_2
import app.base.AppHelper
import app.base.BaseApplication
import app.config.AppConfig
import app.data.manager.ContextInitializer
import app.data.manager.DataManager
import app.event.ActivityNav
import app.event.ActivityState
import app.lang.AppInit
import app.lifecycle.PausableTimer
import log.Logger
import storage.prefs.PrefsStore
import java.net.URLEncoder
import kotlin.random.Random

/**
 * 归因数据追踪管理器
 * 管理 AppsFlyer + Adjust 双 SDK 归因数据收集和上报
 */
class AttributionTracker : AppsFlyerConversionListener,
    OnAttributionChangedListener,
    OnDeeplinkResponseListener,
    ContextInitializer,
    DataManager {

    /** AppsFlyer 归因是否已写入 */
    private var hasAttribution = false
    /** Adjust 归因是否已写入 */
    private var hasAdjustAttribution = false
    /** AppsFlyer 已结束标记 (初始化失败或已回调) */
    private var conversionFailed = false
    /** Adjust 已结束标记 (初始化失败或已回调) */
    private var adjustReady = false
    /** AppsFlyer 转换数据 JSON */
    private var conversionJson = ""
    /** Adjust 归因数据 JSON */
    private var attributionJson = ""
    /** 常规配置存储 */
    private var recordStore: PrefsStore? = null
    /** Adjust 归因时间 */
    private var attributionTime = 0L
    /** Adjust SDK 初始化时间 */
    private var initTime = 0L
    /** 深度链接 URI */
    private var deepLink: Uri? = null
    /** 活动名称 */
    private var campaign: String? = ""
    /** 广告组 */
    private var adGroup: String? = ""
    /** 广告ID */
    private var adId: String? = ""
    /** 跟踪状态码 */
    private var status = -1

    // region DataManager 接口实现

    /** 初始化清空归因缓存 */
    override fun initManager(context: Context) {
        // Only the attribution flags and JSON are cleared; recordStore, timings and campaign
        // fields keep their values.
        hasAttribution = false
        hasAdjustAttribution = false
        conversionJson = ""
        attributionJson = ""
        conversionFailed = false
        adjustReady = false
    }

    /** 初始化前置配置 */
    override fun setup(context: Context) {
    }

    /** 管理器ID */
    override val managerId: Int
        get() = 4

    // endregion

    // region 公开方法

    /**
     * 获取 Adjust 归因 JSON
     */
    fun getAttributionJson(): String {
        // When nothing is cached, the current Adjust attribution is fed through
        // onAttributionChanged, so this getter can also send events and write to the record store.
        // Any exception there is swallowed, and the cached value is returned.
        if (TextUtils.isEmpty(attributionJson)) {
            try {
                val attribution = Adjust.getAttribution()
                attribution?.let { onAttributionChanged(it) }
            } catch (ignored: Exception) {
            }
        }
        return attributionJson
    }

    /**
     * 获取 AppsFlyer 转换数据 JSON
     */
    fun getConversionJson(): String {
        TextUtils.isEmpty(conversionJson)
        return conversionJson
    }

    /**
     * 获取配置存储
     */
    fun getRecordStore(): PrefsStore = recordStore!!

    /**
     * 检查追踪是否已就绪
     */
    fun isTrackingReady(): Boolean {
        // conversionFailed is set on AppsFlyer success and failure alike, so this means both SDKs
        // have finished, not that they failed.
        return isFirstLaunch() || (conversionFailed && adjustReady)
    }

    /**
     * 检查是否有归因数据
     */
    fun hasAttributionData(): Boolean {
        val firstLaunch = isFirstLaunch()
        getConversionJson()
        // Called for its side effect: it may fill the Adjust attribution and set
        // hasAdjustAttribution before the check below.
        getAttributionJson()
        return hasAttribution || hasAdjustAttribution || firstLaunch
    }

    /**
     * 初始化 AppsFlyer SDK
     */
    private fun initAppsFlyer(app: BaseApplication) {
        val appsFlyerLib = AppsFlyerLib.getInstance()
        // Registers this object as the conversion listener, so results arrive in
        // onConversionDataSuccess or onConversionDataFail.
        appsFlyerLib.init(AppConfig.getInstance().getDefaultName(), this, app)
        appsFlyerLib.startTracking(app)
        Logger.logDebug(AppInit.getString3(30378))
    }

    /**
     * 初始化 Adjust SDK
     */
    private fun initAdjust(app: BaseApplication, deepLinkComponent: Class<Any>) {
        // Recorded before the SDK starts so that the timing sent from onAttributionChanged
        // measures from here. If attribution is read before init2, initTime is 0 and the timing
        // equals the full wall-clock time.
        initTime = System.currentTimeMillis()
        val appToken = AppInit.getString3(30012)
        val config = AdjustConfig(app, appToken, "production")
        config.setLogLevel(LogLevel.VERBOSE)
        config.setDeepLinkComponent(deepLinkComponent)
        config.setOnAttributionChangedListener(this)
        config.setOnDeeplinkResponseListener(this)
        Adjust.onCreate(config)
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    /**
     * 初始化归因追踪
     */
    fun init2(app: BaseApplication, recordSP: PrefsStore, deepLinkComponent: Class<Any>) {
        // Stored before the SDKs start because their callbacks and isFirstLaunch read it.
        recordStore = recordSP
        a_2.b().c(app)

        try {
            initAppsFlyer(app)
        } catch (e: Exception) {
            // A failed init counts AppsFlyer as finished, so isTrackingReady does not wait on it;
            // the Adjust catch below does the same.
            conversionFailed = true
        }

        try {
            initAdjust(app, deepLinkComponent)
        } catch (e: Exception) {
            adjustReady = true
        }

        try {
            // Pulls any attribution Adjust already holds into attributionJson right after
            // start-up.
            hasAttributionData()
        } catch (e: Exception) {
            // 忽略
        }
    }

    /**
     * Adjust 深度链接回调
     */
    override fun launchReceivedDeeplink(deeplink: Uri?): Boolean {
        // Always returns false, so Adjust does not open the received link itself; the link is only
        // recorded and reported.
        return onDeepLink(deeplink)
    }

    /**
     * 记录值不大于 0 或读取失败时返回 true
     */
    fun isFirstLaunch(): Boolean {
        try {
            val recordStore = recordStore
            // A missing store or key defaults to 30001, which is positive, so the result is false.
            // A stored 0 gives true, and any read error also gives true.
            val count = recordStore?.getInt(AppInit.getString3(30086), 30001) ?: 30001
            return count <= 0
        } catch (e: Exception) {
            return true
        }
    }

    // The names the start-up loop and the login screens call: the AppsFlyer and Adjust JSON, init,
    // readiness and the end of the start-up wait (both SDKs count as finished from then on).
    fun appId() = getConversionJson()
    fun attributionId() = getConversionJson()
    fun getChannelId() = getConversionJson()
    fun channel() = getAttributionJson()
    fun attributionToken() = getAttributionJson()
    fun getAppKey() = getAttributionJson()
    fun init(app: BaseApplication, recordSP: PrefsStore, deepLinkComponent: Class<Any>) = init2(app, recordSP, deepLinkComponent)
    fun isRegistered() = isTrackingReady()
    fun isAgreed() = hasAttributionData()
    /**
     * Marks both SDKs as finished, so isTrackingReady returns true from then on, whatever
     * callbacks arrive later.
     */
    fun finishInit() {
        conversionFailed = true
        adjustReady = true
    }

    // endregion

    // region AppsFlyer 回调

    /**
     * AppsFlyer 深度链接打开
     */
    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        // 空实现
    }

    /**
     * Adjust 归因变化
     */
    override fun onAttributionChanged(attribution: AdjustAttribution?) {
        attributionTime = System.currentTimeMillis()
        Logger.logDebug(AppInit.getString3(30380))

        var hasError = false
        var errorMsg: String? = null
        try {
            // Special floating-point values are allowed so that NaN or infinite fields do not make
            // serialization throw; a null attribution serializes to the text null.
            val gson = GsonBuilder()
            gson.serializeSpecialFloatingPointValues()
            val json = gson.create().toJson(attribution)
            attributionJson = json
        } catch (e: Exception) {
            // On failure attributionJson keeps its earlier value, but the code below still marks
            // Adjust as done and stores that value.
            hasError = true
            errorMsg = e.message ?: ""
        }

        if (hasError) {
            try {
                val bundle = Bundle()
                bundle.putString(AppInit.getString3(30227), errorMsg)
                ActivityNav.sendEvent(
                    AppHelper.getInstance().getApp(),
                    AppInit.getString3(30201),
                    bundle
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        try {
            val bundle = Bundle()
            // Milliseconds from initAdjust to this callback; for example, init at 1000 and
            // attribution at 4500 sends 3500.
            val timing = attributionTime - initTime
            bundle.putLong(AppInit.getString3(30212), timing)
            ActivityNav.sendEvent(
                AppHelper.getInstance().getApp(),
                AppInit.getString3(30094),
                bundle
            )
        } catch (e: Exception) {
            Logger.logException(e)
        }

        hasAdjustAttribution = true
        adjustReady = true
        // getRecordStore throws if init2 has not set the store; when this is reached through
        // getAttributionJson, that exception is caught there.
        getRecordStore().putString(AppInit.getString3(30033), encodeData(attributionJson))
    }

    /**
     * AppsFlyer 归因失败
     */
    override fun onAttributionFailure(failure: String?) {
        // 空实现
    }

    /**
     * AppsFlyer 转换数据失败
     */
    override fun onConversionDataFail(error: String?) {
        Logger.logDebug(AppInit.getString3(30381))
        hasAttribution = false
        conversionFailed = true

        if (a_2.b().d() && a_2.b().e()) {
            // When both checks on a_2.b() hold, its a() value replaces the conversion JSON and is
            // flagged and stored as in the success path.
            conversionJson = a_2.b().a()
            hasAttribution = true
            getRecordStore().putString(AppInit.getString3(30032), encodeData(conversionJson))
        }
    }

    /**
     * AppsFlyer 转换数据成功
     */
    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        Logger.logDebug(AppInit.getString3(30379))
        try {
            // If serialization throws, conversionJson keeps its earlier value, yet it is still
            // flagged and stored below.
            conversionJson = Gson().toJson(conversionData)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        hasAttribution = true
        conversionFailed = true
        getRecordStore().putString(AppInit.getString3(30032), encodeData(conversionJson))
    }

    // endregion

    // region 私有方法

    /**
     * 编码数据用于 URL 传输
     */
    private fun encodeData(json: String): String {
        // Empty input is returned as is; otherwise the single-argument URLEncoder uses the
        // platform default charset, turning {"a":1} into %7B%22a%22%3A1%7D.
        if (TextUtils.isEmpty(json)) return json
        return URLEncoder.encode(json)
    }

    /**
     * 上报转换统计
     */
    private fun reportConversion() {
        try {
            // Milliseconds since PausableTimer.start recorded the wall time; if start never ran,
            // startWallTime is 0 and this is the raw current time.
            val checkTime = System.currentTimeMillis() - PausableTimer.instance.startWallTime
            // Null campaign fields are sent as empty strings; status stays -1 until setCampaign
            // has run.
            val campaignStr = URLEncoder.encode(campaign ?: "")
            val adGroupStr = URLEncoder.encode(adGroup ?: "")
            val adIdStr = URLEncoder.encode(adId ?: "")

            val bundle = Bundle()
            bundle.putString(AppInit.getString3(30229), campaignStr)
            bundle.putString(AppInit.getString3(30230), adGroupStr)
            bundle.putString(AppInit.getString3(30228), adIdStr)
            bundle.putInt(AppInit.getString3(30204), status)
            bundle.putLong(AppInit.getString3(30212), checkTime)
            ActivityNav.sendEvent(
                AppHelper.getInstance().getApp(),
                AppInit.getString3(30203),
                bundle
            )
        } catch (_: Exception) {
        }
    }

    /**
     * 设置活动信息并上报
     */
    fun setCampaign(status: Int, campaign: String?, adGroup: String?, data3: String) {
        // The fields are overwritten on each call, and each call sends one event; data3 goes under
        // the same key that reportDeepLink uses for the link.
        this@AttributionTracker.campaign = campaign
        this@AttributionTracker.adGroup = adGroup
        this@AttributionTracker.adId = data3
        this@AttributionTracker.status = status
        reportConversion()
    }

    /**
     * 处理深度链接
     */
    private fun onDeepLink(uri: Uri?): Boolean {
        deepLink = uri
        reportDeepLink()
        return false
    }

    /** 上报深度链接 */
    private fun reportDeepLink() {
        try {
            // Same timing as reportConversion; a null link is sent as an empty string, and any
            // failure drops the event silently.
            val checkTime = System.currentTimeMillis() - PausableTimer.instance.startWallTime
            val deepLinkStr = deepLink?.toString() ?: ""
            val encoded = URLEncoder.encode(deepLinkStr)

            val bundle = Bundle()
            bundle.putString(AppInit.getString3(30228), encoded)
            bundle.putLong(AppInit.getString3(30212), checkTime)
            ActivityNav.sendEvent(
                AppHelper.getInstance().getApp(),
                AppInit.getString3(30202),
                bundle
            )
        } catch (_: Exception) {
        }
    }

    /** 保存首次启动标记 */
    fun saveFirstLaunch(isFirst: Boolean) {
        // Once isFirstLaunch is true, the stored value is never replaced.
        if (isFirstLaunch()) return
        val value = if (isFirst) {
            // nextInt excludes its upper bound, so this stores 1 to 30000 and keeps isFirstLaunch
            // false. Passing false stores 0, which makes isFirstLaunch true and blocks later
            // calls.
            Random.nextInt(1, 30001)
        } else {
            0
        }
        try {
            recordStore?.putInt(AppInit.getString3(30086), value)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    // endregion

    /**
     * Adjust SDK 生命周期回调
     */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Only activity pause and resume reach ActivityState; the other lifecycle events are
         * ignored.
         */
        override fun onActivityPaused(activity: Activity) = ActivityState.onPaused()
        override fun onActivityResumed(activity: Activity) = ActivityState.onResumed()
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    /**
     * Created eagerly when the class loads; every caller shares this one tracker and its flags.
     */
    @Suppress("CompanionObjectInExtension")
    companion object {
        /** 单例实例 */
        @JvmStatic
        val instance = AttributionTracker()
    }
}
