/*
 * Holds app-wide settings in one shared instance: fixed strings come from AppInit, version data
 * from AppUpdateChecker, and the rest from a server reply. initialize stores the package name,
 * sets the text codec key, runs the RTL support check and requests the notify config, whose
 * callback passes the reply to handleConfigData. That method copies fields of the Offer into this
 * object, saves privacy state on the app and then calls every registered DataCallback. The feature
 * and login flags are not stored but computed on each read from unrestricted and extraIds.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.data.Dimensions
import app.data.Offer
import app.data.Stats
import app.data.manager.DataManager
import app.lang.AppInit
import app.lifecycle.AppUpdateChecker
import app.net.bean.ResponseBean
import app.util2.TextCodec
import app.util.AppConfig as LocaleConfig
import org.apache.commons.codec.binary.Base64
import org.apache.commons.lang3.RandomStringUtils

/**
 * 配置
 *
 */
class AppConfig : DataManager {

    /**
     * While true, every isFeature…Enabled getter returns true whatever extraIds holds, so both
     * login flags are on too; isBundleReleased reports this flag directly.
     */
    var unrestricted: Boolean = true
        private set

    // 取值范围 0 ~ 3
    var mode: Int = 1
        /**
         * Starts at 1; handleConfigData replaces it only with a priority inside the range, so a
         * reply with priority 5 leaves the earlier value.
         */
        private set

    val maxItems = 12
    val maxRetry = 12
    val pageSize = 12

    fun getConfigName(): String = AppInit.getString3(30015)

    @get:JvmName("displayNameValue")
    val displayName: String
        get() = packageName + AppInit.getString3(30025)

    fun getDisplayName() = displayName

    // 配置数据
    @get:JvmName("configDataValue")
    var configData: Offer? = null
        private set

    fun getConfigData() = configData

    /**
     * Filled only from a non-empty sizes list in the reply; a null or empty list keeps the earlier
     * value.
     */
    private var sceneIds: MutableList<Int>? = null

    fun getSceneIds() = sceneIds
    /**
     * Feature numbers read by the flag getters; replaced only by a non-empty order list, so an
     * empty reply keeps the earlier ids, and a null list means every feature is off once
     * unrestricted is false.
     */
    var extraIds: MutableList<Int>? = null
        private set

    /**
     * Empty until initialize runs, so displayName read before then is only the suffix string.
     */
    var packageName: String = ""
        private set

    val versionCode: Int
        get() = AppUpdateChecker.instance.versionCode

    @get:JvmName("versionNameValue")
    val versionName: String?
        get() = AppUpdateChecker.instance.versionName

    fun getVersionName() = versionName

    fun getTitleText(): String = AppInit.getString3(30014)

    fun getTipText(): String = AppInit.getString3(30016)

    fun getBannerText(): String = AppInit.getString3(30013)

    fun getDefaultName(): String = AppInit.getString3(30023)

    fun getDefaultTitle(): String = if (isTestMode()) AppInit.getString3(30017) else AppInit.getString3(30018)

    @get:JvmName("shareTextValue")
    val shareText: String
        get() = AppInit.getString3(30026)

    fun getShareText() = shareText

    val resultImageName: String
        get() = "a8-result.png"

    val actionTextA: String
        get() = if (this.isTestMode()) AppInit.getString3(30021) else AppInit.getString3(30022)

    fun getActionTextB(): String = if (this.isTestMode()) AppInit.getString3(30019) else AppInit.getString3(30020)

    // 数据是否已返回
    @get:JvmName("dataLoadedValue")
    var isDataLoaded: Boolean = false
        private set

    fun isDataLoaded() = isDataLoaded

    /**
     * Always false, so defaultTitle, actionTextA and actionTextB always take their second string.
     */
    // 测试模式
    fun isTestMode(): Boolean = false

    val isPreview: Boolean
        get() = false

    fun isTrial(): Boolean = false

    fun isFeatureTwoEnabled() = isFeatureTwoEnabled

    // Google sign-in is offered only when feature 1 is on, Facebook only when feature 2 is.
    val isGoogleLoginEnabled: Boolean
        get() = isFeatureOneEnabled

    val isFacebookLoginEnabled: Boolean
        get() = isFeatureTwoEnabled

    @get:JvmName("featureTwoEnabledValue")
    val isFeatureTwoEnabled: Boolean
        get() {
            // Example: with unrestricted false and extraIds [0, 2], feature two is on while
            // feature one, and so Google sign-in, is off.
            if (unrestricted) return true
            val ids = extraIds
            return (ids?.contains(2) ?: false)
        }

    fun isFeatureOneEnabled() = isFeatureOneEnabled

    @get:JvmName("featureOneEnabledValue")
    val isFeatureOneEnabled: Boolean
        get() {
            if (unrestricted) return true
            val ids = extraIds
            return (ids?.contains(1) ?: false)
        }

    val isFeatureZeroEnabled: Boolean
        get() {
            if (unrestricted) return true
            val ids = extraIds
            return (ids?.contains(0) ?: false)
        }

    @get:JvmName("supportedValue")
    var isSupported: Boolean = false
        private set

    fun isSupported() = isSupported

    val supported: Boolean
        get() = isSupported

    @get:JvmName("limitEnabledValue")
    var isLimitEnabled: Boolean = false
        private set

    fun isLimitEnabled() = isLimitEnabled

    val isBundleReleased: Boolean
        get() = unrestricted

    /**
     * packageName must be set before TextCodec.initKey uses it; configData and the flags are
     * filled later by the callback, not by this method.
     */
    fun initialize(app: BaseApplication) {
        packageName = app.getPackageName()
        TextCodec.initKey(packageName, AppInit.getString3(30082))

        AppUpdateChecker.instance.init(app)
        initSupportCheck(app)
        ApiRepository.fetchNotifyConfig({ data ->
            handleConfigData(app, data)
        })
    }

    private fun initSupportCheck(application: BaseApplication) {
        // Imported under another name because this class is also named AppConfig.
        val flag = LocaleConfig.getInstance().isRtl(application)
        this.isSupported = flag
    }

    /**
     * Marks data as loaded even when the reply holds no Offer; in that case it returns before any
     * field changes and no listener is called.
     */
    fun handleConfigData(app: BaseApplication, data: ResponseBean<Offer?>) {
        isDataLoaded = true
        configData = data.data
        if (configData == null) return

        val sizes = configData!!.getSizes()
        if (sizes != null && sizes.isNotEmpty()) {
            sceneIds = mutableListOf<Int>()
            for (i in sizes) {
                sceneIds!!.add(i)
            }
        }
        val priority = configData!!.getPriority()
        if (priority >= 0 && priority <= 3) {
            mode = configData!!.getPriority()
        }
        isLimitEnabled = configData!!.isEnabled()
        val order = configData!!.getOrder()
        if (order != null && order.isNotEmpty()) {
            extraIds = mutableListOf<Int>()
            for (i in order) {
                extraIds!!.add(i)
            }
        }

        // Assigned even when null, so a reply without a layout clears the earlier one; policyData
        // reads this same value.
        layout = configData!!.getLayout()

        extraInfo = configData!!.getExtras()
        // With no extras the app saves an inactive state and 1 view.
        val isActive = extraInfo?.isActive() ?: false
        val publicViews = extraInfo?.getViews() ?: 1
        app.savePrivacyState(isActive, publicViews)

        // Callbacks run in the order they were added; one added after this point gets no call for
        // this reply.
        for (i in listeners) {
            i.onDataReady(data)
        }
    }

    /**
     * Resets only the loaded flag; configData, ids and mode keep their values until the next
     * reply.
     */
    override fun initManager(context: Context) {
        isDataLoaded = false
    }

    /**
     * 监听器
     */
    interface DataCallback {
        fun onDataReady(data: ResponseBean<Offer?>?)
    }

    /**
     * A plain ArrayList with no duplicate check, so a callback added twice is called twice for
     * each reply.
     */
    val listeners: MutableList<DataCallback> = ArrayList()

    override val managerId: Int
        get() = 6

    var layout: Dimensions? = null
        private set

    val policyData: Dimensions?
        get() = layout

    private var extraInfo: Stats? = null

    /**
     * Returns the stored id when the preference holds a non-empty one; otherwise builds a new id,
     * Base64-encodes its bytes, saves it under the same key and returns it, so later calls give
     * the same id.
     */
    fun getOrCreateAppId(context: BaseApplication): String? {
        var appId = context.getUserPrefs()
            .getString(AppInit.getString3(30027), "")
        if (TextUtils.isEmpty(appId)) {
            // Format: packageName_millis_ followed by 10 random letters and digits.
            appId = "" + context.getPackageName() + "_" +
                    System.currentTimeMillis() +
                    "_" + RandomStringUtils.randomAlphanumeric(10)
            appId = String(Base64.encodeBase64(appId!!.toByteArray()))

            context.getUserPrefs()
                .putString(AppInit.getString3(30027), appId)
        }
        return appId
    }

    /**
     * Every getter here, and ConfigManager.getInstance, returns this one instance.
     */
    companion object {
        /**
         * 单例模式
         */
        @JvmField
        val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getConfig() = instance

        @JvmStatic
        fun getConfigManager() = instance

        val app: AppConfig
            get() = instance
    }

    object ConfigManager {
        @JvmStatic
        fun getInstance() = instance
    }
}
