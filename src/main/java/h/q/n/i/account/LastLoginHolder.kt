/*
 * Process-wide holder for the last Google and Facebook login beans, set through the plain setters
 * or the record aliases.
 */
package h.q.n.i.account

import app.user.LoginRequest.FacebookInfoBean
import app.user.LoginRequest.GoogleInfoBean

class LastLoginHolder private constructor() {

    companion object Holder {

        @JvmField
        val instance: LastLoginHolder = LastLoginHolder()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * JvmName renames the generated setters so they don't clash on the JVM with the explicit
     * setBindInfo and setLoginInfo below.
     */
    @set:JvmName("bindInfoValue")
    var bindInfo: GoogleInfoBean? = null
    @set:JvmName("loginInfoValue")
    var loginInfo: FacebookInfoBean? = null

    fun setBindInfo(info: GoogleInfoBean?) { bindInfo = info }
    fun setLoginInfo(info: FacebookInfoBean?) { loginInfo = info }
    fun recordGoogleLogin(info: GoogleInfoBean?) = setBindInfo(info)
    fun recordFacebookLogin(info: FacebookInfoBean?) = setLoginInfo(info)
}
