package sdk.client

import android.app.Application
import android.content.Context

/**
 * The client SDK's holder of the application context, set once at start.
 */
class ClientManager private constructor() {

    var context: Context? = null
        private set

    fun init(app: Application) {
        context = app.applicationContext
    }

    companion object {
        private val instance = ClientManager()

        @JvmStatic
        fun getInstance(): ClientManager = instance
    }
}
