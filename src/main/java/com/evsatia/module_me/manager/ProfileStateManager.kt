package com.evsatia.module_me.manager

/**
 * What changed in the profile while it was edited (InformationActivity marks a new avatar), for the
 * screens that show it to read and clear when they refresh.
 */
class ProfileStateManager private constructor() {
    @Volatile
    private var avatarChanged = false

    fun setAvatarChanged(changed: Boolean) {
        avatarChanged = changed
    }

    fun isAvatarChanged(): Boolean = avatarChanged

    companion object {
        private val instance = ProfileStateManager()

        @JvmStatic
        fun getInstance(): ProfileStateManager = instance
    }
}
