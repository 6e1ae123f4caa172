package app2

import app.base.BaseApplication

/**
 * Privacy state taken at start: whether the user accepted the privacy terms (BaseApplication's
 * stored flag).
 */
object PrivacyConfig {

    var accepted = false
        private set

    fun initialize(app: BaseApplication) {
        accepted = app.isPrivacyAccepted()
    }
}
