package sdk.bootstrap

import android.app.Application

/**
 * Start-up settings of the app's client SDK: the action text, the app id, the application and the
 * result image name, kept for the SDK's later calls.
 */
object SdkBootstrap {

    var actionText: String? = null
        private set
    var appId: String? = null
        private set
    var app: Application? = null
        private set
    var imageName: String? = null
        private set

    fun init(actionText: String, appId: String?, app: Application, imageName: String) {
        this.actionText = actionText
        this.appId = appId
        this.app = app
        this.imageName = imageName
    }
}
