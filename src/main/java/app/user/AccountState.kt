package app.user

import android.content.Context
import app.base.BaseApplication
import app.bootstrap.AppBootstrap
import app.data.BadgedItemInfo
import app.data.manager.ContextInitializer
import app.data.manager.DataManager
import app.lang.AppInit
import app.net.bean.FailureBean
import app.tracking.AttributionTracker
import h.i.a.a.l_2

class AccountState : ContextInitializer, DataManager
{
	var token: String? = ""
		private set

	private var secret: String? = ""

	private var vip = true

	private var sessionKey: BadgedItemInfo? = null

	var callback: FailureBean? = null
		private set

	// Clears every in-memory field and overwrites both stored credential entries.
	override fun initManager(context: Context)
	{
		token = ""
		secret = ""
		vip = true
		callback = null
		sessionKey = null
		val base = context.applicationContext as BaseApplication
		val prefs = base.getDefaultPrefs()
		prefs.putString(AppInit.text(30036), "")
		base.getDefaultPrefs().putString(AppInit.text(30037), "")
	}

	override fun setup(context: Context)
	{
		val base = context.applicationContext as BaseApplication
		val prefs = base.getDefaultPrefs()
		// Only token and secret are restored here; vip, sessionKey and callback keep their current
		// values.
		token = prefs.getString(AppInit.text(30036), "")
		secret = base.getDefaultPrefs().getString(AppInit.text(30037), "")
	}

	override val managerId = 1

	fun getSessionKey() = secret

	val user: BadgedItemInfo?
		get() = sessionKey

	fun isVip() = vip

	fun update(context: Context, success: Boolean, user: BadgedItemInfo?, failure: FailureBean?)
	{
		if (success)
		{
			if (user != null)
			{
				val base = context.applicationContext as BaseApplication
				val tokenKey = AppInit.text(30036)
				val secretKey = AppInit.text(30037)
				// Values missing on the user fall back to the stored ones
				val tokenValue = user.name
				token = tokenValue ?: base.getDefaultPrefs().getString(tokenKey, "")
				val secretValue = user.badge
				secret = secretValue ?: base.getDefaultPrefs().getString(secretKey, "")
				// Only rank 1 keeps vip; any other rank clears the default of true.
				vip = user.rank == 1
				sessionKey = user
				// checkNotNull throws if both the user value and the stored fallback are null. The
				// writes happen before the calls below.
				base.getDefaultPrefs().putString(tokenKey, checkNotNull(token))
				base.getDefaultPrefs().putString(secretKey, checkNotNull(secret))
				l_2.s(token, true)
				AppBootstrap.setAuthorization(secret!!)
				AttributionTracker.instance.saveFirstLaunch(vip)
			}
		}
		// Replaced on every call, success included, so a null failure clears any earlier one.
		callback = failure
	}
}
