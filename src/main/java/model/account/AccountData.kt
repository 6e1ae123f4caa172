package model.account

/**
 * The account details the password screen sends when it updates the user instead of binding
 * (the registration option's fields).
 */
class AccountData {
    open class UserInfo {
        var key: String? = null
        var value: String? = null
        var label: String? = null
        var note: String? = null
        var group: String? = null
        var priority: Int = 0
    }
}
