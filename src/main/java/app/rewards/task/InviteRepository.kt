/*
 * Caches invite-related data fetched through ApiRepository in one shared instance. Each load
 * method sends one request and, in its callback, overwrites the matching public fields before it
 * reports the outcome through onResult. A failed request leaves the fields untouched. The methods
 * write separate fields, so callers may run them in any order and should read the fields only
 * after the callback fires.
 */
package app.rewards.task

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.AccountSummary
import app.invite.InvitedUser
import app.invite.InviteRewardDetail
import app.signin.InviteLinkConfig
import app.rewards.TaskConfig

class InviteRepository {

    var enabled: Boolean = true
    var host: String = ""
    var name: String = ""
    var tasks: MutableList<InviteRewardDetail> = mutableListOf()
    var rewards: MutableList<InvitedUser> = mutableListOf()
    var info: InviteLinkConfig? = null
    var timestamp: Long = 0L

    fun fetchInfo(onResult: (success: Boolean) -> Unit) {
        ApiRepository.fetchUserBadges { response ->
            if (response.isSuccess) {
                // On success a config is always built, so a null payload yields an
                // InviteLinkConfig whose three values are all null.
                info = with(response.data) {
                    InviteLinkConfig(this?.nickname, this?.avatarUrl, this?.bio)
                }
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    fun loadSettings(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchCurrentUserProfile { response ->
            if (response.isSuccess) {
                with(response.data) {
                    // A null payload resets enabled to false and host and name to empty strings
                    // instead of keeping earlier values.
                    enabled = this?.isEnabled ?: false
                    host = this?.theme ?: ""
                    name = this?.language ?: ""
                }
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    fun loadTasks(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchMyInvitees { response ->
            if (response.isSuccess) {
                // The list is emptied before the null check, so a successful reply with no data
                // leaves tasks empty.
                tasks.clear()
                response.data?.forEach { item ->
                    tasks.add(InviteRewardDetail(item.userName, item.avatarUrl, item.rewardAmount, item.inviteTime))
                }
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    fun loadRewards(onResult: (Boolean) -> Unit) {
        ApiRepository.fetchInviteRewards { response ->
            if (response.isSuccess) {
                response.data?.let {
                    // A null entries list keeps the previous rewards while the timestamp is still
                    // replaced; a null payload changes nothing yet still reports success.
                    it.entries?.let { list -> buildRewards(it.name, list) }
                    timestamp = it.timestamp
                }
                onResult(true)
            } else {
                onResult(false)
            }
        }
    }

    /**
     * Rebuilds rewards from scratch, prefixing each phone value with the host resolved from s and
     * tagging every entry with TaskConfig.INVITE_REWARD.
     */
    private fun buildRewards(s: String, list: List<AccountSummary>) {
        rewards.clear()
        list.forEach {
            val bean = InvitedUser(
                TaskConfig.INVITE_REWARD,
                AppBootstrap.resolveHost(s) + it.phone,
                it.email,
                it.name,
                it.lastSeen
            )
            rewards.add(bean)
        }
    }

    companion object {
        val getInstance: InviteRepository = InviteRepository()
    }

}
