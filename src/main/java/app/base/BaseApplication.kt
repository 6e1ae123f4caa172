/*
 * Application subclass that owns the app-wide ViewModelStore and shared EventViewModel, registers
 * ActivityTracker, and exposes the PrefStore preference groups plus first-launch and privacy
 * flags. onCreate must create the store before the view model is fetched, because this class is
 * its own ViewModelStoreOwner. Startup work is split into steps run by an outside initializer:
 * initSdk attaches PrefStore before any prefs are read, initRefreshTexts fills the refresh header
 * and footer texts, and markInitialized and onStartupDone mark the stages.
 */
package app.base

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.event.EventViewModel
import app.lang.AppInit
import app.lifecycle.ConfigChangeWatcher
import app.lifecycle.PausableTimer
import app.prefs.PrefStore
import app.tracking.AdIdentifier
import app.tracking.AttributionTracker
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

open class BaseApplication : Application(), ViewModelStoreOwner {

    val executorManager: AttributionTracker = AttributionTracker.instance
    val threadSwitcher: AdIdentifier = AdIdentifier.instance
    private val serviceProvider: PrefStore = PrefStore.getInstance()
    val configManager: ConfigChangeWatcher = ConfigChangeWatcher.instance
    /**
     * Set only by markInitialized and never cleared.
     */
    private var initialized: Boolean = false
    private var firstLaunch: Boolean = false

    lateinit var sharedViewModelStore: ViewModelStore
    lateinit var sharedViewModel: EventViewModel

    /**
     * Each getter forwards to a differently named PrefStore getter, e.g. getDefaultPrefs returns
     * getSessionPrefs.
     */
    fun getDefaultPrefs() = serviceProvider.getSessionPrefs()
    fun getUserPrefs() = serviceProvider.getUserPrefs()
    fun getAppPrefs() = serviceProvider.getCachePrefs()
    fun getSecurePrefs() = serviceProvider.getConfigPrefs()
    fun getTempPrefs() = serviceProvider.getDeviceInfoPrefs()
    fun getSettings() = serviceProvider.getSettingsPrefs()

    // Property forms of the getters above for Kotlin callers (app.userPrefs, ...).
    val userPrefs @JvmName("userPrefsStore") get() = getUserPrefs()
    val appPrefs @JvmName("appPrefsStore") get() = getAppPrefs()
    val securePrefs @JvmName("securePrefsStore") get() = getSecurePrefs()
    val defaultPrefs @JvmName("defaultPrefsStore") get() = getDefaultPrefs()

    fun isInitialized() = initialized
    fun isFirstLaunch() = firstLaunch

    fun initSdk() {
        serviceProvider.attach(this)
        initFirstLaunch()
    }

    // Reads the first-launch flag and clears it for later starts
    fun initFirstLaunch() {
        val prefs = getUserPrefs()
        val key = AppInit.getString3(30028)
        // A missing key reads as true, so the first run sees true and writes false; later runs see
        // false.
        firstLaunch = prefs.getBool(key, true)
        if (firstLaunch) {
            prefs.putBool(key, false)
        }
    }

    // Sets the localized texts of the refresh header and footer
    fun initRefreshTexts() {
        // Header and footer get the same six string ids, set pairwise.
        ClassicsHeader.REFRESH_HEADER_PULLING = AppInit.getString3(60022)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = AppInit.getString3(60023)
        ClassicsHeader.REFRESH_HEADER_LOADING = AppInit.getString3(60024)
        ClassicsHeader.REFRESH_HEADER_RELEASE = AppInit.getString3(60025)
        ClassicsHeader.REFRESH_HEADER_FINISH = AppInit.getString3(60026)
        ClassicsHeader.REFRESH_HEADER_FAILED = AppInit.getString3(60027)
        ClassicsFooter.REFRESH_FOOTER_PULLING = AppInit.getString3(60022)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = AppInit.getString3(60023)
        ClassicsFooter.REFRESH_FOOTER_LOADING = AppInit.getString3(60024)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = AppInit.getString3(60025)
        ClassicsFooter.REFRESH_FOOTER_FINISH = AppInit.getString3(60026)
        ClassicsFooter.REFRESH_FOOTER_FAILED = AppInit.getString3(60027)
    }

    /**
     * Reads true when nothing has been saved yet.
     */
    fun isPrivacyAccepted(): Boolean = getUserPrefs().getBool(AppInit.getString3(30029), true)

    fun savePrivacyState(accepted: Boolean, version: Int) {
        val prefs = getUserPrefs()
        prefs.putBool(AppInit.getString3(30029), accepted)
        // Both values go to the user prefs group, under separate keys.
        prefs.putInt(AppInit.getString3(30030), version)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hands every configuration change to ConfigChangeWatcher, whose changed flag
        // BaseActivity.isPageEnabled reads.
        configManager.onConfigChanged(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        PausableTimer.instance.start()
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        // Must precede the next line: ViewModelProvider(this) reads viewModelStore, which returns
        // this lateinit field and would throw if it were unset.
        sharedViewModelStore = ViewModelStore()
        // Fetched once here; AppHelper.attach reads this field, so attach must run after onCreate.
        sharedViewModel = ViewModelProvider(this).get(EventViewModel::class.java)
    }

    fun markInitialized() {
        initialized = true
    }

    fun onStartupDone() {}

    // The names AppInitializer calls: initFeatures on the main thread in onCreate (prefs and
    // first-launch flag before the launcher reads them), prepare at the start of the background
    // startup loop, initAppModules among the library set-ups, finishStartup at its end.
    fun initFeatures() = initSdk()
    fun prepare() = markInitialized()
    fun initAppModules() = initRefreshTexts()
    fun finishStartup() = onStartupDone()

    /**
     * Returns the store created in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override val viewModelStore: ViewModelStore
        get() = sharedViewModelStore
}
