package login.model

import app.user.LoginRequest

/**
 * 第三方登录信息数据类
 *
 * @property loginTime 登录时间戳
 * @property userId 用户ID
 * @property googleLoginInfo Google登录信息
 * @property facebookLoginInfo Facebook登录信息
 */
data class ThirdLoginInfo(
    var loginTime: Long,
    var userId: String?,
    var googleLoginInfo: LoginRequest.GoogleInfoBean?,
    var facebookLoginInfo: LoginRequest.FacebookInfoBean?
) {
    // The same id under the name the account list reads.
    val firebaseUserId: String?
        get() = userId
}
