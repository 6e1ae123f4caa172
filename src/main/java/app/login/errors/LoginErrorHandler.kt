/*
 * Turns numeric login result codes into user-facing messages and records which third-party login
 * ID was used. Both display methods look up text with AppInit.getString3 by numeric id and append
 * the raw code, so one code table drives both the toast and the dialog. Codes 130 and 131 show
 * nothing in either. handleThirdLoginResult writes to the application's preference store, and for
 * results 0 and 1 it leaves the ID in only one of two keys.
 */
package app.login.errors

import android.app.Activity
import app.account.session.AccountManager
import app.base.BaseApplication
import app.lang.AppInit
import app.ui.dialog.ConfirmDialog
import app.util.ToastHelper
import app.util2.LoginTimeConfig

/**
 * 登录错误统一处理（Toast/Dialog）
 */
object LoginErrorHandler {
    /**
     * 显示登录错误Toast
     */
    fun showErrorToast(context: Activity, loginReslt: Int) {
        // Example: code 127 picks text id 60108, so the toast reads that text, then the text for
        // 60126, then ": 127". An unlisted code such as 500 falls through to 60081.
        val errorId: Int
        when (loginReslt) {
            0 -> errorId = 60129
            126 -> errorId = 60107
            127 -> errorId = 60108
            128 -> errorId = 60109
            129 -> errorId = 60110
            130, 131 -> return
            134 -> errorId = 60132
            1201 -> errorId = 60111
            1202 -> errorId = 60112
            1203 -> errorId = 60113
            else -> errorId = 60081
        }
        ToastHelper.showToast(
            context,
            AppInit.getString3(errorId) + AppInit.getString3(60126) + ": "
                    + loginReslt
        )
    }



    /**
     * 显示自定义弹窗
     */
    fun showErrorDialog(loginReslt: Int, loginErrorDialog: ConfirmDialog) {

        // Codes 0 and 133 get their own dialog with the callback enabled. This branch runs before
        // the table below, so code 0 never reaches it.
        if (loginReslt == 0 || loginReslt == 133) {
            loginErrorDialog.setTip(
                AppInit.getString3(60131) + AppInit.getString3(
                    60126
                ) + ": "
                        + loginReslt
            )
            loginErrorDialog.setCallbackEnabled(true)
            loginErrorDialog.setConfirmText(AppInit.getString3(60130))
            loginErrorDialog.show()
            return
        }
        val errorId: Int
        when (loginReslt) {
            126 -> errorId = 60107
            127 -> errorId = 60108
            128 -> errorId = 60109
            129 -> errorId = 60110
            130, 131 -> return
            134 -> errorId = 60132
            1201 -> errorId = 60111
            1202 -> errorId = 60112
            1203 -> errorId = 60113
            else -> {
                // Any code outside the table gets a tip made of text 60127, the code and a comma,
                // then text 60128, plus an email line from text 30045. No confirm text is set in
                // this branch.
                loginErrorDialog.setTip(
                    AppInit.getString3(60127) + loginReslt + ','
                            + AppInit.getString3(60128)
                )
                loginErrorDialog.setCallbackEnabled(false)
                loginErrorDialog.setEmail(AppInit.getString3(30045))
                loginErrorDialog.show()
                return
            }
        }
        loginErrorDialog.setTip(AppInit.getString3(errorId) + AppInit.getString3(60126) + ": " + loginReslt)
        loginErrorDialog.setCallbackEnabled(false)
        loginErrorDialog.setConfirmText(AppInit.getString3(60049))
        loginErrorDialog.show()
    }



    /**
     * 登录时间早于阈值时，按登录方式记录第三方登录ID
     */
    fun handleThirdLoginResult(app: BaseApplication, loginResult: Int, thirdLoginId: String) {
        val accountManager = AccountManager.getInstance()
        val time = accountManager.getLoginTime()
        // Work happens only when the stored login time is earlier than
        // LoginTimeConfig.currentTimeMillis(). The timestamp under key 30061 is then written for
        // every result code, including codes that match no branch below.
        if (time < LoginTimeConfig.currentTimeMillis()) {
            val appPrefs = app.getAppPrefs()
            appPrefs.putLong(AppInit.getString3(30061), LoginTimeConfig.currentTimeMillis())
            when (loginResult) {
                // For result 0 the ID goes to key 30060 and key 30059 is cleared. Result 1 does
                // the reverse, so after either branch only one of the two keys holds the ID.
                0 -> {
                    val appPrefs1 = app.getAppPrefs()
                    if (appPrefs1.hasKey(AppInit.getString3(30059))) {
                        val appPrefs2 = app.getAppPrefs()
                        appPrefs2.remove(AppInit.getString3(30059))
                    }

                    val appPrefs2 = app.getAppPrefs()
                    appPrefs2.putString(AppInit.getString3(30060), thirdLoginId)
                }

                1 -> {
                    val appPrefs1 = app.getAppPrefs()
                    if (appPrefs1.hasKey(AppInit.getString3(30060))) {
                        val appPrefs4 = app.getAppPrefs()
                        appPrefs4.remove(AppInit.getString3(30060))
                    }

                    val appPrefs2 = app.getAppPrefs()
                    appPrefs2.putString(AppInit.getString3(30059), thirdLoginId)
                }
            }
        }
    }
}
