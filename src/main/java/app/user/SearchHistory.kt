/*
 * Keeps a list of names in memory and stores it in defaultPrefs under the key "his" as one
 * delimited string. initManager and setup both reload it; recordHistory adds a name and saves the
 * whole list back.
 */
package app.user

import android.content.Context
import app.base.BaseApplication
import app.data.BadgedItemInfo
import app.data.manager.ContextInitializer
import app.data.manager.DataManager
import app.lang.AppInit
import app.net.bean.FailureBean
import storage.prefs.PrefsStore

class SearchHistory : ContextInitializer, DataManager
{
	val history = mutableListOf<String>()

	override fun initManager(context: Context)
	{
		val prefs = (context.applicationContext as BaseApplication).defaultPrefs
		loadHistory(prefs)
	}

	override fun setup(context: Context)
	{
		val prefs = (context.applicationContext as BaseApplication).defaultPrefs
		loadHistory(prefs)
	}

	override val managerId = 1

	fun recordHistory(context: Context, success: Boolean, user: BadgedItemInfo?, failure: FailureBean?)
	{
		// Acts only on a failed update that still carries a user, the opposite case from
		// AccountState.update.
		if (!success && user != null)
		{
			// A null name is recorded as an empty string.
			val name = user.name ?: ""
			if (history.indexOf(name) == -1)
			{
				history.add(name)
			}
			// Saves even when the name was already present.
			saveHistory((context.applicationContext as BaseApplication).defaultPrefs)
		}
	}

	// The history is stored as a single string joined by the delimiter
	fun loadHistory(prefs: PrefsStore): List<String>
	{
		AppInit.checkKey("his")
		val rawValue = prefs.getString("his", "") ?: ""
		// An empty stored string holds no names; any other always replaces the list.
		val parts = if (rawValue.isEmpty()) emptyList() else rawValue.split(AppInit.text(30275))
		if (parts.isNotEmpty())
		{
			history.clear()
			for (item in parts)
			{
				history.add(item)
			}
		}
		return history
	}

	fun saveHistory(prefs: PrefsStore)
	{
		val value = serialize()
		AppInit.checkKey("his")
		prefs.putString("his", value)
	}

	fun serialize(): String
	{
		val buffer = StringBuilder()
		// With an empty list total is -1, the range 0..-1 is empty and the result is ""; with
		// ["a", "b"] total is 1 and the delimiter is added only after "a".
		val total = history.size - 1
		for (index in 0..total)
		{
			buffer.append(history[index])
			if (index < total)
			{
				buffer.append(AppInit.text(30275))
			}
		}
		return buffer.toString()
	}
}
