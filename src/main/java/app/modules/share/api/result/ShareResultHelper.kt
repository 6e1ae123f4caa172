package app.modules.share.api.result

import android.app.Activity
import android.content.Intent

/**
 * Shows the share sheet for a made invitation link (a plain-text send through the system chooser).
 */
class ShareResultHelper private constructor() {

    fun showResult(activity: Activity, message: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        activity.startActivity(Intent.createChooser(send, null))
    }

    companion object {
        private val instance = ShareResultHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
