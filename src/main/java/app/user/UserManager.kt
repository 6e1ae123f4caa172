/*
 * Joins one AccountState and one SearchHistory behind a shared UserManager, with an
 * ObservableValue that carries the current user. initManager and setup forward to both parts,
 * account first. The two update methods pass the same arguments first to SearchHistory and then to
 * AccountState, with the application from DataManagerRegistry as context; only updateUser then
 * posts the account's user to observers. The property forms read the same values through the plain
 * getters.
 */
package app.user

import android.content.Context
import app.base.BaseApplication
import app.data.BadgedItemInfo
import app.data.manager.ContextInitializer
import app.data.manager.DataManager
import app.data.manager.DataManagerRegistry
import app.lang.AppInit
import app.lifecycle.PausableTimer
import app.net.bean.FailureBean
import common.livedata.ObservableValue
import app.util2.LoginTimeConfig

class UserManager : ContextInitializer, DataManager
{
	// Within this class only updateUser posts to it; updateUserSilently changes the account
	// without notifying observers.
	private val userLiveData = ObservableValue<BadgedItemInfo>()
	val accountState = AccountState()
	val searchHistory = SearchHistory()

	companion object
	{
		@JvmField
		val instance = UserManager()

		@JvmStatic
		fun getInstance() = instance

		@JvmStatic
		fun current() = instance
	}

	// The account manager under the name InviteTaskActivity uses.
	object AccountManager
	{
		@JvmStatic
		fun getInstance() = app.account.session.AccountManager.getInstance()
	}

	// Property forms of the getters below, as Kotlin callers read them.
	@get:JvmName("tokenValue")
	val token: String? get() = getToken()

	@get:JvmName("userValue")
	val user: BadgedItemInfo? get() = getUser()

	@get:JvmName("sessionKeyValue")
	val sessionKey: String? get() = getSessionKey()

	@get:JvmName("vipValue")
	val isVip: Boolean get() = isVip()

	@get:JvmName("vipActiveValue")
	val isVipActive: Boolean get() = isVipActive()

	// The last failure, read as callback, lastError and loginError.
	@get:JvmName("callbackValue")
	val callback: FailureBean? get() = getCallback()
	val lastError: FailureBean? get() = getCallback()
	val loginError: FailureBean? get() = getCallback()

	@get:JvmName("liveUserValue")
	val liveUser: ObservableValue<BadgedItemInfo> get() = userLiveData

	override fun initManager(context: Context)
	{
		accountState.initManager(context)
		searchHistory.initManager(context)
	}

	override fun setup(context: Context)
	{
		accountState.setup(context)
		searchHistory.setup(context)
	}

	override val managerId = 2

	fun getUserLiveData(): ObservableValue<BadgedItemInfo> = userLiveData

	fun getLiveUser(): ObservableValue<BadgedItemInfo> = userLiveData

	fun getApp(): BaseApplication = DataManagerRegistry.instance.config

	fun getUser(): BadgedItemInfo? = accountState.user

	fun getCallback(): FailureBean? = accountState.callback

	fun isVip(): Boolean = accountState.isVip()

	// This elapsed value is what isVipActive compares expiry timestamps against.
	fun getServerTime(): Long = PausableTimer.getInstance().elapsed

	fun getSessionKey(): String? = accountState.getSessionKey()

	fun getToken(): String? = accountState.token

	fun isVipActive(): Boolean
	{
		val user = getUser()
		val timestamp = user?.timestamp ?: 0L
		val serverTime = getServerTime()
		// Needs a timestamp past the elapsed time and a count of 2; timestamp 5000, elapsed 4000
		// and count 2 give true, while no user gives timestamp 0 and count 0, so false.
		return timestamp > serverTime && (user?.count ?: 0) == 2
	}

	fun getVipExpireText(): String
	{
		val user = getUser()
		val timestamp = user?.timestamp ?: 0L
		// With no user the timestamp is 0, which is still formatted rather than skipped.
		return LoginTimeConfig.formatTimestamp(AppInit.text(30440), timestamp)
	}

	fun updateUser(success: Boolean, user: BadgedItemInfo?, failure: FailureBean?)
	{
		searchHistory.recordHistory(getApp(), success, user, failure)
		accountState.update(getApp(), success, user, failure)
		// Reads the user after update, so a failed call reposts the previous user unchanged.
		userLiveData.postValue(accountState.user)
	}

	fun updateUserSilently(success: Boolean, user: BadgedItemInfo?, failure: FailureBean?)
	{
		searchHistory.recordHistory(getApp(), success, user, failure)
		accountState.update(getApp(), success, user, failure)
	}
}
