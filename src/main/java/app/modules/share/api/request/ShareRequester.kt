package app.modules.share.api.request

import android.app.Activity
import android.net.Uri

/**
 * Makes the invitation link to share from the invite settings the server gives (InviteLinkConfig: the code, the
 * inviter's link, the campaign) and the inviter's token, and hands it to the callback on the calling thread.
 */
class ShareRequester private constructor() {

    /**
     * The link is the inviter's link with the code, campaign and token as its query; without a link there is
     * nothing to share and the callback gets false.
     */
    fun share(
        activity: Activity,
        moduleId: String?,
        channel: String?,
        campaign: String?,
        token: String?,
        onResult: (Boolean, String) -> Unit
    ) {
        if (channel.isNullOrEmpty() || activity.isFinishing) {
            onResult(false, "")
            return
        }
        val link = Uri.parse(channel).buildUpon().apply {
            if (!moduleId.isNullOrEmpty()) appendQueryParameter("code", moduleId)
            if (!campaign.isNullOrEmpty()) appendQueryParameter("campaign", campaign)
            if (!token.isNullOrEmpty()) appendQueryParameter("inviter", token)
        }.build().toString()
        onResult(true, link)
    }

    companion object {
        private val instance = ShareRequester()

        @JvmStatic
        fun getInstance() = instance
    }
}
