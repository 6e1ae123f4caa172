package app.data.params

import model.account.AccountData

/** Builds the account details that RegisterViewModel.updateUserInfo sends. */
class OptionParams {
    class Builder : AccountData.UserInfo()
}
