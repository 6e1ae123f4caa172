package h.q.n.i.account

import network.auth.LoginRequest.FacebookInfoBean
import network.auth.LoginRequest.GoogleInfoBean

/**
 * Process-wide singleton holding one Google and one Facebook info bean. Both start null.
 */
class LastLoginHolder private constructor() {

    companion object Holder {

        val instance: LastLoginHolder = LastLoginHolder()
    }

    var bindInfo: GoogleInfoBean? = null
    var loginInfo: FacebookInfoBean? = null
}
