/*
 * Keeps six PrefsStore instances behind one shared PrefStore object that can add itself to
 * DataManagerRegistry. Each getter runs its ensure method, which on first use builds the store
 * from the application held by AppHelper and keeps it for later calls. attach hands the
 * application to AppHelper before initAll, so the five stores opened there are built after the
 * context is set.
 */
package app.prefs

import android.content.Context
import app.base.AppHelper
import app.base.BaseApplication
import app.data.manager.DataManager
import app.data.manager.DataManagerRegistry
import app.lang.AppInit
import storage.prefs.PrefsStore

class PrefStore : DataManager
{
	// Each store stays null until its ensure method creates it; only those methods assign these
	// fields, and a store once set is kept, not replaced.
	private var userPrefs: PrefsStore? = null
	private var sessionPrefs: PrefsStore? = null
	private var cachePrefs: PrefsStore? = null
	private var configPrefs: PrefsStore? = null
	private var deviceInfoPrefs: PrefsStore? = null
	private var settingsPrefs: PrefsStore? = null

	companion object
	{
		@JvmField
		val INSTANCE = PrefStore()

		// A second name for the same object as INSTANCE, so Java callers see both fields.
		@JvmField
		val instance = INSTANCE

		@JvmStatic
		fun getInstance(): PrefStore = INSTANCE

		@JvmStatic
		fun register(): PrefStore
		{
			// Registers the shared object, not a new one, and returns it so the call can be
			// chained.
			DataManagerRegistry.instance.registerDataManager(getInstance())
			return getInstance()
		}
	}

	override fun initManager(context: Context)
	{
		// Goes through the getter, so the settings store is created here if initAll has not run
		// yet.
		getSettingsPrefs().putString(AppInit.text(30084), "")
		getSettingsPrefs().putBool(AppInit.text(30085), true)
	}

	override val managerId: Int = 7

	fun getUserPrefs(): PrefsStore
	{
		ensureUserPrefs()
		return userPrefs!!
	}

	fun getSessionPrefs(): PrefsStore
	{
		ensureSessionPrefs()
		return sessionPrefs!!
	}

	fun getCachePrefs(): PrefsStore
	{
		ensureCachePrefs()
		return cachePrefs!!
	}

	fun getSettingsPrefs(): PrefsStore
	{
		ensureSettingsPrefs()
		return settingsPrefs!!
	}

	fun getConfigPrefs(): PrefsStore
	{
		ensureConfigPrefs()
		return configPrefs!!
	}

	fun getDeviceInfoPrefs(): PrefsStore
	{
		ensureDeviceInfoPrefs()
		return deviceInfoPrefs!!
	}

	fun ensureUserPrefs()
	{
		if (userPrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			userPrefs = PrefsStore(context, AppInit.text(30002), 0)
		}
	}

	fun ensureSessionPrefs()
	{
		if (sessionPrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			sessionPrefs = PrefsStore(context, AppInit.text(30004), 0)
		}
	}

	fun ensureCachePrefs()
	{
		if (cachePrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			cachePrefs = PrefsStore(context, AppInit.text(30003), 0)
		}
	}

	fun ensureSettingsPrefs()
	{
		if (settingsPrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			settingsPrefs = PrefsStore(context, AppInit.text(30008), 0)
		}
	}

	fun ensureConfigPrefs()
	{
		if (configPrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			configPrefs = PrefsStore(context, AppInit.text(30006), 0)
		}
	}

	fun ensureDeviceInfoPrefs()
	{
		if (deviceInfoPrefs == null)
		{
			val context = AppHelper.getInstance().getApp()
			deviceInfoPrefs = PrefsStore(context, AppInit.text(30007), 0)
		}
	}

	fun attach(app: BaseApplication)
	{
		// The application must reach AppHelper first, since each ensure method reads its context
		// from there.
		AppHelper.getInstance().attach(app)
		initAll()
	}

	// The device info store is left to be created on first use
	fun initAll()
	{
		ensureUserPrefs()
		ensureCachePrefs()
		ensureSessionPrefs()
		ensureConfigPrefs()
		ensureSettingsPrefs()
	}
}
