/*
 * Keeps a preference-stored history of third-party (Google or Facebook) logins, read back most
 * recent first. saveLogin is the entry point. When the key from AppInit.getString3(30083) already
 * exists, it loads the sorted list through loadThirdLogins, lets updateLogins refresh or append
 * the entry, and writes the list back with putList. Otherwise it writes a one-entry list. Every
 * read and write uses that same key, and the companion creates the process-wide instance eagerly.
 */
package h.q.n.i.account

import app.base.BaseApplication
import app.lang.AppInit
import login.model.ThirdLoginInfo
import app.user.LoginRequest.FacebookInfoBean
import app.user.LoginRequest.GoogleInfoBean

class AccountStore private constructor() {

    /**
     * Eager singleton; getInstance returns the same instance as a static method for Java callers.
     */
    companion object Holder {

        @JvmField
        val instance: AccountStore = AccountStore()

        @JvmStatic
        fun getInstance() = instance
    }

    fun loadThirdLogins(app: BaseApplication): List<ThirdLoginInfo> {
        val key = AppInit.getString3(30083)
        val thirdLoginInfoList =
            app.getDefaultPrefs()
                .getList(key, ThirdLoginInfo::class.java) as MutableList<ThirdLoginInfo>
        // Most recent login first
        if (thirdLoginInfoList.size > 1) {
            // This sort is what makes index 4 in updateLogins the oldest of five entries when
            // updateLogins is called from saveLogin.
            thirdLoginInfoList.sortWith(RecentFirstComparator())
        }

        return thirdLoginInfoList
    }

    fun hasThirdLogins(app: BaseApplication): Boolean {
        val key = AppInit.getString3(30083)
        // Tests only whether the key is present, not whether the stored list has any entries.
        return app.getDefaultPrefs().hasKey(key)
    }

    fun saveLogin(
        app: BaseApplication,
        loginType: Int,
        firebaseUserId: String,
        googleLoginInfoBean: GoogleInfoBean?,
        facebookInfoBean: FacebookInfoBean?
    ) {
        val key = AppInit.getString3(30083)
        val prefs = app.getDefaultPrefs()
        var thirdLoginInfoList: MutableList<ThirdLoginInfo> =
            ArrayList()
        if (prefs.hasKey(key)) {
            thirdLoginInfoList =
                loadThirdLogins(app) as MutableList<ThirdLoginInfo>

            // The list arrives here already sorted newest first, which updateLogins relies on when
            // it drops an entry to make room.
            thirdLoginInfoList = updateLogins(
                thirdLoginInfoList, firebaseUserId, loginType,
                googleLoginInfoBean, facebookInfoBean
            )
        } else {
            val thirdLoginInfo = ThirdLoginInfo(
                System.currentTimeMillis(),
                firebaseUserId,
                googleLoginInfoBean,
                facebookInfoBean
            )
            thirdLoginInfoList.add(thirdLoginInfo)
        }
        app.getDefaultPrefs().putList(key, thirdLoginInfoList)
    }

    /**
     * Replaces the entry of the same account, or appends a new one,
     * keeping at most five entries.
     */
    fun updateLogins(
        thirdLoginInfoList: MutableList<ThirdLoginInfo>,
        firebaseUserId: String,
        loginType: Int,
        googleLoginInfoBean: GoogleInfoBean?,
        facebookInfoBean: FacebookInfoBean?
    ): MutableList<ThirdLoginInfo> {
        val thirdLoginInfoListSize = thirdLoginInfoList.size
        var isExist = false
        // Stops at the first match. A matching entry is replaced in place with a fresh timestamp,
        // so its position changes only on the next sorted load.
        for (i in 0 until thirdLoginInfoListSize) {
            // loginType 1 compares Google ids and 0 compares Facebook ids; any other type matches
            // nothing, so its entry is always appended.
            val info: ThirdLoginInfo = when {
                // 1: Google login
                googleLoginInfoBean?.id == thirdLoginInfoList[i].googleLoginInfo?.id
                        && loginType == 1 -> {
                    ThirdLoginInfo(
                        System.currentTimeMillis(),
                        firebaseUserId,
                        googleLoginInfoBean,
                        facebookInfoBean
                    )
                }
                // 0: Facebook login
                facebookInfoBean?.id == thirdLoginInfoList[i].facebookLoginInfo?.id
                        && loginType == 0 -> {
                    ThirdLoginInfo(
                        System.currentTimeMillis(),
                        firebaseUserId,
                        googleLoginInfoBean,
                        facebookInfoBean
                    )
                }
                else -> {
                    continue
                }
            }
            thirdLoginInfoList[i] = info
            isExist = true
            break
        }
        if (!isExist) {
            // With five entries sorted newest first, removing index 4 drops the oldest: 5 becomes
            // 4, and the add below brings the count back to 5.
            if (thirdLoginInfoList.size >= 5) {
                thirdLoginInfoList.removeAt(4)
            }
            val thirdLoginInfo = ThirdLoginInfo(
                System.currentTimeMillis(),
                firebaseUserId,
                googleLoginInfoBean,
                facebookInfoBean
            )
            thirdLoginInfoList.add(thirdLoginInfo)
        }
        return thirdLoginInfoList
    }

    private class RecentFirstComparator : Comparator<ThirdLoginInfo> {
        override fun compare(o1: ThirdLoginInfo, o2: ThirdLoginInfo): Int {
            // The arguments are swapped so a larger loginTime sorts first: for times 1000 and
            // 2000, compare(1000, 2000) returns a positive value, which puts 2000 ahead.
            return compareValues(o2.loginTime, o1.loginTime)
        }
    }
}
