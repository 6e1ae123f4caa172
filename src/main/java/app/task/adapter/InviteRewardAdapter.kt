/*
 * Lists invited friends and the reward earned for each one. Each row shows the username, the
 * account id joined to a localized label, and the reward points followed by a localized unit
 * string. Rows are created and bound through the same inflate-then-bindData path as the other
 * adapters.
 */
package app.task.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.InviteRewardDetail
import app.res.IdRes
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter
import app.config.AppConfig
import app.lang.AppInit

/**
 * 邀請好友列表
 */
class InviteRewardAdapter(context: Context, resId: Int, data: MutableList<InviteRewardDetail>?) :
    BaseRecyclerAdapter<InviteRewardDetail, InviteRewardAdapter.InviteRewardHolder>(context, resId, data) {

    inner class InviteRewardHolder(itemView: View) : BaseViewHolder(itemView) {
        val usernameView = itemView.findViewById<TextView>(IdRes.rewardDetailUsername)
        val idView = itemView.findViewById<TextView>(IdRes.taskRewardDetailId)
        val rewardView = itemView.findViewById<TextView>(IdRes.rewardDetailReward)

        /**
         * The order of id and label depends on AppConfig.isSupported(). When it is true, userId 42
         * shows as "42:label"; when it is false, it shows as "label:42". The reward text is the
         * points, then a space, then the looked-up string.
         */
        fun bindData(inviteRewardDetail: InviteRewardDetail) {
            // 账户id
            idView.text = if (AppConfig.getInstance().isSupported()) "${inviteRewardDetail.userId}:${AppInit.getString(30477)}" else "${AppInit.getString(30477)}:${inviteRewardDetail.userId}"
            // 用户名
            usernameView.text = inviteRewardDetail.username
            // 奖励
            rewardView.text = inviteRewardDetail.rewardPoint.toString() + " " + AppInit.getString(60437)
        }
    }

    override fun onBindViewHolder(holder: InviteRewardHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteRewardHolder {
        return InviteRewardHolder(inflateItemView(parent, layoutResId))
    }
}
