package app.me.state

/**
 * What the Me tab must redraw when it comes back: the profile editor raises needRefreshIcon after
 * a new avatar (as ProfileStateManager.setAvatarChanged), and the tab clears it once the avatar is
 * reloaded.
 */
class MeRefreshState {
    var needRefresh = false
    var needRefreshIcon = false

    fun setAvatarChanged(changed: Boolean) {
        needRefreshIcon = changed
    }

    companion object {
        @JvmField
        val instance = MeRefreshState()

        @JvmStatic
        fun getInstance() = instance
    }
}
