package server

import app.account.session.AccountManager
import app.base.BaseApplication
import app.user.UserManager
import org.robolectric.RuntimeEnvironment

/**
 * Starts this server and does what the app's start does on a new install against it: points the app at it, starts
 * the SDKs and logs a new visitor in through AccountManager.
 */
fun AppServer.startWithVisitor(): BaseApplication {
    start(0)
    System.setProperty("app.server.url", apiUrl())
    val app = RuntimeEnvironment.getApplication() as BaseApplication
    app.initSdk()
    UserManager.getInstance().initManager(app)
    AccountManager.instance.initManager(app)
    AccountManager.instance.uploadDeviceInfo {}
    waitFor("the visitor") { AccountManager.instance.isLoggedIn() }
    return app
}
