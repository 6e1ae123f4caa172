package app.task.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.InvitationNotice
import app.modules.task.R
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter

/**
 * 邀请奖励表适配器：每行一条规则和它的积分奖励
 */
class TableAdapter(context: Context, resource: Int, data: List<InvitationNotice>) :
    BaseRecyclerAdapter<InvitationNotice, TableAdapter.RowHolder>(context, resource, data) {

    class RowHolder(itemView: View) : BaseViewHolder(itemView) {
        val ruleView: TextView = itemView.findViewById(R.id.item_invitation_table_tv_rule)
        val rewardView: TextView = itemView.findViewById(R.id.item_invitation_table_tv_reward)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.ruleView.text = items[position].rulesText
        holder.rewardView.text = items[position].pointsRewardText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        return RowHolder(inflateItemView(parent, layoutResId))
    }
}
