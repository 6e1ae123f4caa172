/*
 * Builds two fixed lists for the invite page. buildTopItems fills items with five InvitationRule
 * entries, each pairing a TaskConfig type with a label looked up through AppInit. buildBottomItems
 * fills rows with two InvitationNotice entries carrying the repository's host and name. Each
 * method clears its list first, so repeated calls return the same list object without duplicates.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.TaskConfig
import app.invite.InvitationNotice
import app.invite.InvitationRule
import app.lang.AppInit
import app.rewards.task.InviteRepository

/**
 * 邀请页面列表数据源
 */
class ItemListViewModel : ViewModel() {
    // 任务配置仓库（单例）
    private val repository = InviteRepository.getInstance

    /**
     * 顶部菜单项数据源
     */
    fun buildTopItems(): MutableList<InvitationRule> {
        // 先清空再重建
        items.clear()
        val appInit = AppInit.instance
        // The order of these additions is the display order, and each label is read at call time
        // rather than cached.
        items.add(InvitationRule(TaskConfig.TYPE_INVITE_SUMMARY, appInit.getString(60444)))
        items.add(InvitationRule(TaskConfig.TYPE_INVITE_RULE, appInit.getString(60445)))
        items.add(InvitationRule(TaskConfig.TYPE_WITHDRAW_REQUEST, appInit.getString(60446)))
        items.add(InvitationRule(TaskConfig.TYPE_WITHDRAW_METHOD, appInit.getString(60447)))
        items.add(InvitationRule(TaskConfig.TYPE_ASSISTANT_SERVICE, appInit.getString(60448)))
        return items
    }

    val items = mutableListOf<InvitationRule>()

    /**
     * 底部分享项数据源
     */
    fun buildBottomItems(): MutableList<InvitationNotice> {
        // 先清空再重建
        rows.clear()
        val appInit = AppInit.instance
        // host and name are read from the repository on every call, so a rebuild picks up their
        // current values.
        rows.add(InvitationNotice(appInit.getString(60449), repository.host))
        rows.add(InvitationNotice(appInit.getString(60450), repository.name))
        return rows
    }

    /**
     * buildBottomItems returns this very list, so a caller holding it sees the contents of the
     * next rebuild.
     */
    val rows = mutableListOf<InvitationNotice>()
}
