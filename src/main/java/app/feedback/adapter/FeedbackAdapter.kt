/*
 * Binds feedback records into list rows, each showing a numbered, Base64-decoded message and a
 * reply status line. The init block copies the context, layout and list onto the base class, and
 * the view holder later reads that context and list. A row with an unread reply gets a small red
 * tag on its title. The status text and its color depend only on whether a reply exists.
 */
package app.feedback.adapter

import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.FeedbackData
import app.lang.AppInit
import app.me.ColorResources
import app.me.IdResources
import app.stack.adapter.BaseViewHolder
import app.util.screen.DensityUtils
import com.evsatia.module_me.ui.reddot.TagTextView

class FeedbackAdapter(context: Context, layoutResId: Int, data: List<FeedbackData>?) : app.me.adapter.BaseListAdapter<FeedbackData>(context, layoutResId, data) {
    init {
        this.context = context
        this.layoutId = layoutResId
        // A null list leaves the base class's own data as it was.
        if (data != null) {
            this.data = data
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as FeedbackViewHolder).bindFeedback(data[position], position)
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return FeedbackViewHolder(inflateItemView(parent, layoutId))
    }

    inner class FeedbackViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView = itemView.findViewById<TagTextView>(IdResources.feedbackContent)
        val countView = itemView.findViewById<TextView>(IdResources.feedbackStatus)

        fun bindFeedback(feedbackInfo: FeedbackData, position: Int) {
            val contentBuilder = StringBuilder()
            // The content is trimmed, Base64-decoded, read as UTF-8 and prefixed with the
            // one-based row number, so position 0 shows "1." followed by the decoded text. A null
            // content makes the !! throw.
            contentBuilder.append("${position + 1}.${String(Base64.decode(feedbackInfo.content!!.trim(), Base64.DEFAULT), Charsets.UTF_8)}")
            titleView.text = contentBuilder.toString()

            if (feedbackInfo.hasReply) {
                // When hasReply is true, replyInfo must be set, or the !! throws.
                val replyInfo = feedbackInfo.replyInfo!!
                if (!replyInfo.isRead) {
                    titleView.setTagText(".")
                    titleView.setTagTextColor(Color.RED)
                    titleView.setTagBgColor(Color.RED)
                    // 4dp is converted to pixels for the screen's density, so the tag is drawn as
                    // a small dot.
                    titleView.setTagTextSize(DensityUtils.dp2px(context!!, 4f))
                } else {
                    titleView.setTagText("")
                }
            }
            countView.text = AppInit.getString3(if (feedbackInfo.hasReply) 60302 else 60303)
            countView.setTextColor(ContextCompat.getColor(context!!, if (feedbackInfo.hasReply) ColorResources.COLOR_REPLIED else ColorResources.COLOR_PENDING))
        }
    }
}
