package app.core.biz.feature.invite

/**
 * Category-panel presenter: each opening of the panel takes a new id, which the close reports back.
 */
class InvitationPresenter {
    companion object {
        private var lastCategoryId = 0

        @JvmStatic
        fun obtainCategoryId(): Int = ++lastCategoryId
    }
}
