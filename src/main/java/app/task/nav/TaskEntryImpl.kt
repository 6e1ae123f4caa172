/*
 * Connects the ActivityCallback contract to the task module. Reward-flag and sign-in responses are
 * forwarded to TaskManager and the shared TaskRepository, and the two readiness checks read their
 * state back. The three activity methods only launch the task center or the invite screen.
 */
package app.task.nav

import android.app.Activity
import android.content.Intent
import app.billing.FlagResponse
import app.billing.GroupsResponse
import app.callback2.ActivityCallback
import app.config.AppConfig
import app.lang.AppInit
import app.net.bean.ResponseBean
import app.rewards.task.TaskManager
import app.rewards.task.TaskRepository
import app.user.UserManager
import com.evsatia.services_task.ui.activity.InviteTaskActivity
import com.evsatia.services_task.ui.activity.TaskCenterActivity

class TaskEntryImpl : ActivityCallback {

    override fun setRewardListener(newData: ResponseBean<GroupsResponse?>) {
        TaskManager.getInstance.updateRewardFlags(newData)
    }

    override fun setRewardResult(hasCheckInResp: ResponseBean<FlagResponse?>) {
        TaskRepository.instance.updateSignStatus(hasCheckInResp)
    }

    override fun isRewardReady(): Boolean {
        return TaskRepository.instance.needsSignPrompt()
    }

    override fun isLoaded(): Boolean {
        // Uses the same VIP rule as needsSignPrompt: a VIP user with the limit on always gets
        // false, whatever TaskManager holds.
        return if (UserManager.getInstance().isVip && AppConfig.instance.isLimitEnabled) {
            false
        } else {
            TaskManager.getInstance.hasAnyReward()
        }
    }

    override fun showAd(activity: Activity, requestCode: Int) {
        val intent = Intent(activity, TaskCenterActivity::class.java)
        // requestCode travels only as an intent extra. Because the activity starts with
        // startActivity, no result comes back to the caller.
        intent.putExtra(AppInit.getString3(30619), requestCode)
        activity.startActivity(intent)
    }

    override fun loadAd(activity: Activity) {
        activity.startActivity(Intent(activity, TaskCenterActivity::class.java))
    }

    override fun destroyAd(activity: Activity) {
        // Despite the name, this opens the invite task screen rather than tearing anything down.
        activity.startActivity(Intent(activity, InviteTaskActivity::class.java))
    }
}
