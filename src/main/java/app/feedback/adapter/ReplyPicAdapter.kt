/*
 * Shows reply images from URL strings. Tapping a row starts ReplyPicShowActivity with that image's
 * URL as an intent extra.
 */
package app.feedback.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.lang.AppInit
import app.me.IdResources
import app.stack.adapter.BaseViewHolder
import com.evsatia.module_me.ui.activity.ReplyPicShowActivity

class ReplyPicAdapter(context: Context, layoutResId: Int, data: MutableList<String>) : app.me.adapter.BaseListAdapter<String>(context, layoutResId, data) {
    init {
        this.context = context
        this.layoutId = layoutResId
        this.data = data
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val imageView = (holder as ReplyPicAdapter.ReplyImgViewHolder).ivReply
        app.util.ImageLoader.loadUrl(imageView, data[position])
        // The listener captures the bind-time position and reads data at that index when it is
        // tapped.
        holder.itemView.setOnClickListener {
            onPicShowAction(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ReplyImgViewHolder(inflateItemView(parent, layoutId))
    }

    private fun onPicShowAction(position: Int, it: View) {
        // The context must be an Activity, or the cast before startActivity throws.
        val actContext = context
        val intent = Intent(actContext, ReplyPicShowActivity::class.java)
        // The extra's key is fetched through AppInit.getString3 when the row is tapped.
        intent.putExtra(AppInit.getString3(30602), data[position])
        (actContext as Activity).startActivity(intent)
    }

    class ReplyImgViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivReply = itemView.findViewById<ImageView>(IdResources.replyImage)
    }
}
