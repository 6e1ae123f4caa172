package app.me.state

import com.evsatia.module_me.manager.ProfileStateManager

/**
 * What the Me tab must redraw when it comes back. needRefreshIcon is the profile editor's
 * avatar-changed mark (ProfileStateManager): the editor raises it after a new avatar, and the tab
 * clears it once the avatar is reloaded.
 */
class MeRefreshState {
    var needRefresh = false
    var needRefreshIcon: Boolean
        get() = ProfileStateManager.getInstance().isAvatarChanged()
        set(value) = ProfileStateManager.getInstance().setAvatarChanged(value)

    companion object {
        @JvmField
        val instance = MeRefreshState()

        @JvmStatic
        fun getInstance() = instance
    }
}
