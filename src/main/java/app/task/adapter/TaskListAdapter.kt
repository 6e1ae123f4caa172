/*
 * Renders tasks with an action button whose text, colour, background and enabled state follow
 * rewardStatus. A full bind runs bindData and attaches an ItemClickHandler to the button. A bind
 * with payloads updates only the button, using the shared timeText, or only the progress text.
 * Payloads are compared against localized strings from AppInit, so callers must pass those same
 * strings to notifyItemChanged. Rows whose taskType is outside 0–9 stay in the count but are
 * hidden with GONE.
 */
package app.task.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lang.AppInit
import app.res.ColorRes
import app.res.DrawableRes
import app.res.IdRes
import app.signin.TaskInfo
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter
import app.util.ImageLoader
import org.apache.commons.lang3.ArrayUtils

/**
 * 任务列表适配器
 */
@SuppressLint("SetTextI18n")
class TaskListAdapter(context: Context, resId: Int, data: List<TaskInfo>?) : BaseRecyclerAdapter<TaskInfo, TaskListAdapter.TaskHolder>(context, resId, data) {
    /**
     * Shared by every row. It must be set through setTimeText before the time payload is sent, or
     * the button shows an empty or old value.
     */
    private var timeText = "" // 时间文本
    fun setTimeText(timeStr: String) {
        this.timeText = timeStr
    }

    inner class TaskHolder(itemView: View) : BaseViewHolder(itemView) {
        val typeIconView = itemView.findViewById<ImageView>(IdRes.taskTypeIcon)
        val progressView = itemView.findViewById<TextView>(IdRes.taskProgress)
        val rewardIconView = itemView.findViewById<ImageView>(IdRes.taskRewardIcon)
        val descView = itemView.findViewById<TextView>(IdRes.taskDesc)
        val actionView = itemView.findViewById<TextView>(IdRes.taskAction)

        /**
         * Builds the progress text as name(done/needed). For example, a task named "Read" with 2
         * of 5 done shows "Read(2/5)".
         */
        fun bindData(taskInfo: TaskInfo) {
            // 任务类型不在 0-9 之内时隐藏该条item
            val showItem: Boolean = ArrayUtils.contains(
                intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9),
                taskInfo.taskType
            )
            // The hidden row still counts in getItemCount. Visibility is set on every bind, so a
            // recycled row that was hidden becomes visible again when it gets a valid type.
            itemView.visibility = if (showItem) View.VISIBLE else View.GONE
            val context = context
            // A status other than 0, 1 or 2 leaves the button as the previous bind of this
            // recycled holder left it.
            when (taskInfo.rewardStatus) {
                0 -> {
                    actionView.isEnabled = true
                    actionView.text = AppInit.getString(30628)
                    actionView.setTextColor(ContextCompat.getColor(context, ColorRes.colorTextEnabled))
                    actionView.background = ContextCompat.getDrawable(context, DrawableRes.bgButtonPrimary)
                }
                1 -> {
                    actionView.isEnabled = true
                    actionView.text = AppInit.getString(30626)
                    actionView.setTextColor(Color.WHITE)
                    actionView.background = ContextCompat.getDrawable(context, DrawableRes.bgButtonEnabled)
                }
                2 -> {
                    // Status 2 disables the button, so its click listener does not fire.
                    actionView.isEnabled = false
                    actionView.text = AppInit.getString(30627)
                    actionView.setTextColor(ContextCompat.getColor(context, ColorRes.colorTextDisabled))
                    actionView.background = ContextCompat.getDrawable(context, DrawableRes.bgButtonDisabled)
                }
            }
            // A null or empty taskIcon loads the local taskIconResId; the reward icon below
            // follows the same rule.
            if (taskInfo.taskIcon.isNullOrEmpty()) { // 没有网络图标地址 加载本地图片
                typeIconView.setImageResource(taskInfo.taskIconResId)
            } else {
                ImageLoader.loadUrl(typeIconView, taskInfo.taskIcon)
            }
            // 任务进度说明
            progressView.text = taskInfo.taskName + "(" + taskInfo.taskNowCompleteNum + "/" + taskInfo.taskNeedCompleteNum + ")"
            // 奖励
            if (taskInfo.taskRewardIcon.isNullOrEmpty()) { // 没有网络图标地址 加载本地图片
                rewardIconView.setImageResource(taskInfo.taskRewardIconResId)
            } else {
                ImageLoader.loadUrl(rewardIconView, taskInfo.taskRewardIcon)
            }
            descView.text = taskInfo.taskRewardName
        }
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        holder.bindData(items[position])
        // A new handler is created on each full bind and captures the position at that moment.
        // itemClickListener must be set before any click.
        holder.actionView.setOnClickListener(ItemClickHandler(position))
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int, payloads: MutableList<Any>) {
        val taskInfo = items[position]
        // Empty payloads mean a full rebind. Non-empty payloads are applied in order, and any
        // value that matches neither string is ignored.
        if (payloads.isNotEmpty()) {
            for (o in payloads) {
                if (o == AppInit.getString(30634)) {
                    // 显示时间文本
                    holder.actionView.isEnabled = false
                    holder.actionView.text = timeText
                    holder.actionView.setTextColor(ContextCompat.getColor(context, ColorRes.colorTextDisabled))
                    holder.actionView.background = ContextCompat.getDrawable(context, DrawableRes.bgButtonDisabled)
                } else if (o == AppInit.getString(30633)) {
                    // 任务进度
                    holder.progressView.text = taskInfo.taskName + "(" + taskInfo.taskNowCompleteNum + "/" + taskInfo.taskNeedCompleteNum + ")"
                }
            }
        } else {
            // Goes through the two-argument overload so the click listener is attached as well.
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
        return TaskHolder(inflateItemView(parent, layoutResId))
    }
}
