package app.task.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.invite.InvitationRule
import app.modules.task.R
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter

/**
 * 邀请规则列表适配器：每条规则一个图标和一段说明
 */
class RulesAdapter(context: Context, resource: Int, data: List<InvitationRule>) :
    BaseRecyclerAdapter<InvitationRule, RulesAdapter.RuleHolder>(context, resource, data) {

    class RuleHolder(itemView: View) : BaseViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.item_invitation_rules_iv_icon)
        val textView: TextView = itemView.findViewById(R.id.item_invitation_rules_tv_text)
    }

    override fun onBindViewHolder(holder: RuleHolder, position: Int) {
        holder.iconView.setImageResource(items[position].invitationRuleIcon)
        holder.textView.text = items[position].invitationRuleText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleHolder {
        return RuleHolder(inflateItemView(parent, layoutResId))
    }
}
