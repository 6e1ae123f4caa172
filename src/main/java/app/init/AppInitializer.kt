/*
 * Drives app start-up. Optional service setup registers module implementations and prepares the
 * executor manager. A start-up loop then initialises SDKs, ads, billing and account login and
 * polls readiness flags once per second. It runs on a background thread when called from the main
 * thread, calls the Listener's onReady once AppConfig data has loaded and onResult with the
 * fast-login response at the end, then clears the listener and marks the instance ready. The
 * result flags are written by the fast-login callback and read by the loop.
 */
package app.init

import android.os.Looper
import android.text.TextUtils
import ad.module.AdModule
import ad.pangle.PangleInitializer
import ad.splash.SplashAdManager
import app.account.session.AccountManager
import app.api.request.ApiRepository
import h.q.s.j.service.BackpackServiceImpl
import app.base.AppHelper
import app.bootstrap.AppBootstrap
import app.callback.ActivityCallback
import app.callback2.ActivityCallback as TaskCallback
import app.config.AppConfig
import app.data.manager.DataManagerRegistry
import app.diamond.navigation.DiamondNavigator
import app.event.nav.ActivityNav
import app.image.ImageCacheManager
import app.lang.AppInit
import app.manga.host.MangaHost
import app.manga.impl.MangaHostImpl
import app.manga.nav.MangaBookNavigatorImpl
import app.module.ModuleManager
import app.module.activity.ActivityModule
import app.module.api.ActivityLauncher
import app.navigation.ActivityNavigator
import app.navigation.FeatureGate
import app.navigation.impl.NavigatorImpl
import app.navigation2.Navigator
import app.net.payload.second.CounterResponse
import app.service.AppService
import app.startup.StartupTasks
import app.subscription.DiamondNavigation
import app.subscription.MallNavigator
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.task.nav.TaskEntryImpl
import app.ui.dialogs.DialogServiceImpl
import app.util.CrashReporter
import app.util.LocaleSettings
import app.vipcard.navigation.VipCardNavigator
import app.video.callback.VideoActivityCallback
import app.video.callback.VideoStateChecker
import app2.PrivacyConfig
import billing.google.purchase.PurchaseCache
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.evsatia.bizlibrary.net.data.zbeans.RBResponseBean
import com.evsatia.roambox.RoamAppLinkActivity
import com.evsatia.roambox.RoamApplication
import com.evsatia.roamboxpro.R
import com.evsatia.services_wallet.core.RBBillingLauncher
import log.Logger
import login.bridge.LoginApiImpl
import login.bridge.LoginNavigator
import service.login.LoginApi
import service.login.LoginNavigation
import navigation.router.ContentNavigator
import sdk.bootstrap.SdkBootstrap
import sdk.client.ClientManager
import storage.DensityUtils
import store.mall.navigation.MelnoVikNavigator
import user.wallet.cache.bridge.WalletBridge
import video.navigation.VideoDetailNavigator
import detail.router.DetailNavigator
import detail.router.GalleryDetailNavigator
import java.util.concurrent.TimeUnit

/**
 * State fields are cleared by resetState after each run, so the same instance can start again;
 * ready stays true until initAppServices sets it false.
 */
class AppInitializer {

    /**
     * onReady is called once AppConfig data has loaded, and again on the next pass if it throws;
     * onResult is called once at the end with the fast-login response, which is null when there
     * was no valid account.
     */
    interface Listener {
        fun onReady()
        fun onResult(result: RBResponseBean<Boolean>?)
    }

    private var listener: Listener? = null
    /**
     * Set true either by the fast-login callback or at once when there is no valid account; the
     * loop waits on it, and the post-loop login step needs it.
     */
    private var resultReceived = false
    /**
     * Copied from the fast-login response, so it is true only after a successful fast login, which
     * is what lets initAdsAndLogin run.
     */
    private var resultSuccess = false
    /**
     * The raw fast-login response passed to onResult; it stays null when no fast login was
     * attempted or none completed.
     */
    private var pendingResult: RBResponseBean<Boolean>? = null
    /**
     * False while a run is in progress (set by initAppServices), true once resetState runs after
     * the loop; isReady returns it.
     */
    private var ready = false

    /**
     * Called after each start-up run: drops the listener reference, clears the login result and
     * flags the initializer as ready.
     */
    private fun resetState() {
        try {
            listener = null
            resultReceived = false
            resultSuccess = false
            pendingResult = null
            ready = true
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Sends the cached attribution JSON with the executor manager's app id and channel; nothing is
     * sent when the cache is null or empty, and the request is given a 5-second timeout.
     */
    private fun fetchConfigJson(app: RoamApplication) {
        val cached = PurchaseCache.getInstance().afRefJson()
        if (TextUtils.isEmpty(cached)) {
            return
        }

        ApiRepository.reportAttribution(
            app.executorManager.appId(),
            app.executorManager.channel(),
            cached,
            ::onAFRefAndGPOrderCommitResult
        ).timeout(5, TimeUnit.SECONDS)
    }

    /**
     * Same pattern for the cached Google Play order JSON: it skips when the cache is empty,
     * otherwise it submits the JSON with a 5-second timeout.
     */
    private fun fetchUserData(app: RoamApplication) {
        val cached = PurchaseCache.getInstance().gpOrderJson()
        if (TextUtils.isEmpty(cached)) {
            return
        }

        ApiRepository.fetchOrderDetail(
            "",
            cached,
            ::onGoogleInAppCommitResult
        ).timeout(5, TimeUnit.SECONDS)
    }

    private fun onAFRefAndGPOrderCommitResult(result: RBResponseBean<Any>) {
    }

    private fun onGoogleInAppCommitResult(result: RBResponseBean<CounterResponse>) {
    }

    /**
     * Fast-login callback; it stores the outcome so the polling loop sees resultReceived and can
     * later pass the response to onResult.
     */
    private fun onFastLoginResult(response: RBResponseBean<Boolean>) {
        resultReceived = true
        resultSuccess = response.isSuccess
        pendingResult = response
    }

    /**
     * The listener is added before initialize, so SplashAdManager is already in the list while
     * AppConfig initialises.
     */
    private fun initBillingModule(app: RoamApplication) {
        AppConfig.getInstance().listeners.add(SplashAdManager.instance)
        AppConfig.getInstance().initialize(app)
    }

    /**
     * Runs only after a successful fast login. It looks up the modules that registerServices
     * placed under TimestampStore and SubscriptionView, so that registration must already have
     * happened. It then resubmits any cached attribution and order data.
     */
    private fun initAdsAndLogin(app: RoamApplication) {
        ModuleManager.getInstance()
            .getModule(TimestampStore::class.java)
            .awaitSync(true)

        ModuleManager.getInstance()
            .getModule(SubscriptionView::class.java)
            .queryProducts(true) {}

        fetchConfigJson(app)
        fetchUserData(app)

        // Runs only once per install; the flag is kept in the user preferences
        app.userPrefs?.let { prefs ->
            val key = AppInit.getString3(30198)
            if (!prefs.getBool(key, false)) {
                ActivityNav.onFirstLaunch(app)
                prefs.putBool(key, true)
            }
        }
    }

    /**
     * Binds each module key to an implementation in ModuleManager. NavigatorImpl's single instance
     * serves both ActivityModule and ActivityCallback, while LoginNavigation and ActivityLauncher
     * each get a separate LoginNavigator.
     */
    private fun registerServices() {
        ModuleManager.getInstance().registerModule(ActivityModule::class.java, NavigatorImpl.getInstance())
        ModuleManager.getInstance().registerModule(ActivityCallback::class.java, NavigatorImpl.getInstance())
        ModuleManager.getInstance().registerModule(LoginNavigation::class.java, LoginNavigator())
        ModuleManager.getInstance().registerModule(LoginApi::class.java, LoginApiImpl())
        ModuleManager.getInstance().registerModule(PaymentService::class.java, DialogServiceImpl())
        ModuleManager.getInstance().registerModule(SubscriptionApi::class.java, VipCardNavigator())
        ModuleManager.getInstance().registerModule(TaskCallback::class.java, TaskEntryImpl())
        ModuleManager.getInstance().registerModule(MallNavigator::class.java, MelnoVikNavigator())
        ModuleManager.getInstance().registerModule(SubscriptionView::class.java, BackpackServiceImpl())
        ModuleManager.getInstance().registerModule(TimestampStore::class.java, WalletBridge())
        ModuleManager.getInstance().registerModule(DiamondNavigation::class.java, DiamondNavigator())
        ModuleManager.getInstance().registerModule(ActivityLauncher::class.java, LoginNavigator())
        ModuleManager.getInstance().registerModule(VideoActivityCallback::class.java, ActivityNavigator())
        ModuleManager.getInstance().registerModule(VideoStateChecker::class.java, FeatureGate())
        ModuleManager.getInstance().registerModule(ContentNavigator::class.java, MangaBookNavigatorImpl())
        ModuleManager.getInstance().registerModule(Navigator::class.java, VideoDetailNavigator())
        // the Me tab's history rows of galleries (type 1) look this key up; the 18 above have no gallery entry
        ModuleManager.getInstance().registerModule(DetailNavigator::class.java, GalleryDetailNavigator())
        ModuleManager.getInstance().registerModule(MangaHost::class.java, MangaHostImpl())
        ModuleManager.getInstance().registerModule(AppService::class.java, AdModule())
    }

    /**
     * The init callback, which only logs success or failure, is registered before the Pangle
     * initializer starts, so it is in place for the outcome.
     */
    private fun initPangleAds(app: RoamApplication) {
        PAGSdk.addPAGInitCallback(object : PAGSdk.PAGInitCallback {
            override fun success() {
                Logger.logVerbose(AppInit.getString3(30657))
            }

            override fun fail(code: Int, message: String) {
                Logger.logVerbose(AppInit.getString3(30658))
            }
        })
        PangleInitializer.getInstance().init(app, R.mipmap.ic_launcher)
    }

    private fun initPrivacy(app: RoamApplication) {
        PrivacyConfig.initialize(app)
    }

    /**
     * Initialises components in a fixed order on the start-up thread, then settles the login
     * outcome. With a valid account, a fast login starts and its callback sets the flags later.
     * Without one, the flags are set at once to received but failed, so the loop does not wait for
     * login and initAdsAndLogin is skipped.
     */
    private fun initCoreModules(app: RoamApplication) {
        app.threadSwitcher.init(app)
        SplashAdManager.instance.initialize(app)
        DensityUtils.setup(app)
        ImageCacheManager.getInstance().init(app)
        app.initAppModules()
        initPrivacy(app)
        initPangleAds(app)

        val appConfig = AppConfig.getInstance()
        SdkBootstrap.init(
            appConfig.actionTextA,
            appConfig.getOrCreateAppId(app),
            app,
            appConfig.resultImageName
        )
        ClientManager.getInstance().init(app)
        DataManagerRegistry.instance.initialize(AppHelper.getInstance())

        val globalConfig = LocaleSettings.getInstance()
        AppBootstrap.initialize(appConfig, globalConfig.language, globalConfig.country)
        RBBillingLauncher.getInstance().init(app)
        globalConfig.init(app)

        initBillingModule(app)
        AccountManager.getInstance().run {
            setPrefs(app.appPrefs)
            if (isValidAccount) {
                fastLogin(::onFastLoginResult)
            } else {
                resultSuccess = false
                resultReceived = true
            }
        }
    }

    /**
     * Initialises everything, then polls readiness once per second for at most 23 passes.
     * Afterwards it finishes executor init, binds the device id and reports the result.
     */
    private fun runStartupLoop(app: RoamApplication) {
        app.prepare()
        initCoreModules(app)

        // Wait up to 23 seconds for all startup dependencies to become ready
        var readyNotified = false
        for (i in 0 until 23) {
            // To exit early every dependency must be ready and onReady must have completed. If no
            // listener was ever set, listener != null stays false and the loop runs all 23 passes,
            // about 23 seconds.
            if (listener != null &&
                app.executorManager.isRegistered() &&
                app.threadSwitcher.isLoggedIn() &&
                RBBillingLauncher.getInstance().isAvailable() &&
                resultReceived &&
                AppConfig.getInstance().isDataLoaded &&
                LocaleSettings.getInstance().isLoaded &&
                readyNotified) break

            // Logs each condition's state on every pass, which shows which dependency is holding
            // start-up back.
            val msg = String.format(
                AppInit.getString3(30291),
                listener != null,
                app.executorManager.isRegistered(),
                app.threadSwitcher.isLoggedIn(),
                RBBillingLauncher.getInstance().isAvailable(),
                resultReceived,
                AppConfig.getInstance().isDataLoaded,
                LocaleSettings.getInstance().isLoaded
            )
            Logger.logDebug(msg)

            // The sleep comes before the onReady check, so readyNotified can only turn true after
            // at least one second, and the earliest break is on the second pass.
            Thread.sleep(1000)

            // readyNotified is set only after onReady returns; if it throws, the flag stays false
            // and the call is retried on the next pass.
            if (!readyNotified && AppConfig.getInstance().isDataLoaded) {
                try {
                    listener?.onReady()
                    readyNotified = true
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }

        // Runs whether the loop broke early or used all its passes.
        app.executorManager.finishInit()

        // A last attempt at onReady when the loop ended without one, for instance after onReady
        // threw on the final pass.
        if (!readyNotified && AppConfig.getInstance().isDataLoaded) {
            try {
                listener?.onReady()
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        val info = String.format(
            AppInit.getString3(30292),
            app.threadSwitcher.deviceId(),
            app.executorManager.isAgreed()
        )
        Logger.logDebug(info)

        if (app.threadSwitcher.isDeviceBound()) {
            AppBootstrap.setDeviceId(app.threadSwitcher.deviceId())
        }

        // A timeout with no login callback leaves resultReceived false, so the post-login work is
        // skipped.
        if (resultReceived && resultSuccess) {
            initAdsAndLogin(app)
        }

        // onResult comes after finishStartup and receives pendingResult.
        try {
            app.finishStartup()
            listener?.onResult(pendingResult)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Marks the initializer not ready for the run, attaches app-wide helpers, registers module
     * implementations and starts the executor manager with the secure preferences and the app-link
     * activity class.
     */
    private fun initAppServices(app: RoamApplication) {
        ready = false
        
        AppHelper.getInstance().attach(app)
        AppInit.init(app)
        CrashReporter.getInstance().init(app)
        registerServices()
        StartupTasks.instance.initLiveData(app)
        app.initFeatures()
        
        app.executorManager.init(
            app,
            app.securePrefs,
            RoamAppLinkActivity.activityClass
        )
    }

    /**
     * Both branches run the loop and then resetState in sequence, so ready turns true only after
     * onResult has been delivered.
     */
    private fun startApp(app: RoamApplication) {
        // The startup loop blocks, so it must not run on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            Thread {
                runStartupLoop(app)
                resetState()
            }.start()
        } else {
            runStartupLoop(app)
            resetState()
        }
    }

    /**
     * The two flags are independent. Starting without initialising services in the same call
     * depends on registerServices having run earlier, since initAdsAndLogin looks modules up.
     */
    fun onAppCreate(app: RoamApplication, shouldInitServices: Boolean, startimmediately: Boolean) {
        if (shouldInitServices) {
            initAppServices(app)
        }

        if (startimmediately) {
            startApp(app)
        }
    }

    /**
     * May be set while the loop is running, because the loop polls the field on every pass;
     * resetState clears it after the run.
     */
    fun setListener(single: Listener) {
        listener = single
    }

    fun isReady(): Boolean {
        return ready
    }
}
