package app.user

import app.data.Option

/**
 * The login request the account manager holds and sends: the registration details, the id and
 * password typed on the id login screen, and the info of the last Google or Facebook sign-in.
 * Only the latest sign-in's slot is kept set by its callers.
 */
class LoginRequest {

    var option: Option = Option()

    var credentials: LoginCredentials? = null

    var googleInfo: GoogleInfoBean? = null

    var facebookInfo: FacebookInfoBean? = null

    var thirdInfo: Any? = null

    // The same slots under the other names callers use.
    var lockHolder: Option
        get() = option
        set(value) { option = value }

    var bindInfo: GoogleInfoBean?
        get() = googleInfo
        set(value) { googleInfo = value }

    var session: GoogleInfoBean?
        get() = googleInfo
        set(value) { googleInfo = value }

    var loginInfo: FacebookInfoBean?
        get() = facebookInfo
        set(value) { facebookInfo = value }

    var thirdParty: FacebookInfoBean?
        get() = facebookInfo
        set(value) { facebookInfo = value }

    var otherInfo: Any?
        get() = thirdInfo
        set(value) { thirdInfo = value }

    var extra: Any?
        get() = thirdInfo
        set(value) { thirdInfo = value }

    class LoginCredentials {
        var userId: String = ""
        var password: String = ""
    }

    class GoogleInfoBean {
        var id: String? = null
        var displayName: String? = null
        var email: String? = null
        var familyName: String? = null
        var givenName: String? = null
        var idToken: String? = null
        var photoUrl: String? = null
        var serverAuthCode: String? = null

        val nickname: String?
            get() = displayName
    }

    class FacebookInfoBean {
        var mId: String = ""
        var email: String? = null
        var nickname: String? = null

        var id: String
            get() = mId
            set(value) { mId = value }
    }
}
