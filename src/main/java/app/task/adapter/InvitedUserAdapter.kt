package app.task.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.invite.InvitedUser
import app.modules.task.R
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter
import app.util.ImageLoader
import java.text.DateFormat
import java.util.Date

/**
 * 已邀请好友列表适配器：头像、名字、注册时间
 */
class InvitedUserAdapter(context: Context, resId: Int, data: List<InvitedUser>) :
    BaseRecyclerAdapter<InvitedUser, InvitedUserAdapter.InvitedUserHolder>(context, resId, data) {

    class InvitedUserHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.invite_record_item_iv_avatar)
        val nameView: TextView = itemView.findViewById(R.id.invite_record_item_tv_name)
        val timeView: TextView = itemView.findViewById(R.id.invite_record_item_tv_time)

        /** The avatar comes from the local resource when no URL is given. */
        fun bindData(user: InvitedUser) {
            nameView.text = user.userName
            timeView.text = DateFormat.getDateInstance().format(Date(user.registerTime))
            if (user.userAvatar.isNullOrEmpty()) {
                avatarView.setImageResource(user.userAvatarIcon)
            } else {
                ImageLoader.loadUrl(avatarView, user.userAvatar)
            }
        }
    }

    override fun onBindViewHolder(holder: InvitedUserHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitedUserHolder {
        return InvitedUserHolder(inflateItemView(parent, layoutResId))
    }
}
