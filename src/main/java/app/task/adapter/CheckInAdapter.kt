package app.task.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.task.R
import app.signin.CheckInDay
import app.stack.adapter.BaseViewHolder
import app.task.adapter.base.BaseRecyclerAdapter
import app.util.ImageLoader

/**
 * 签到日历适配器：一格一天，已签到的格子选中，今天可加粗显示
 */
class CheckInAdapter(context: Context, resId: Int, data: List<CheckInDay>?) :
    BaseRecyclerAdapter<CheckInDay, CheckInAdapter.CheckInHolder>(context, resId, data) {

    private var highlightToday = false
    private var currentDate: String = ""

    class CheckInHolder(itemView: View) : BaseViewHolder(itemView) {
        val dayView: TextView = itemView.findViewById(R.id.task_item_check_in_tv_day)
        val iconView: ImageView = itemView.findViewById(R.id.task_item_check_in_iv_icon)
    }

    fun setHighlightToday(highlight: Boolean) {
        highlightToday = highlight
    }

    /** The date ("yyyy-MM-dd") whose day of month is today's cell. */
    fun setCurrentDate(date: String) {
        currentDate = date
    }

    /** A null list keeps the current days; no change notification is sent here. */
    fun setHistory(list: List<CheckInDay>?) {
        if (list != null) items = list.toMutableList()
    }

    override fun onBindViewHolder(holder: CheckInHolder, position: Int) {
        val day = items[position]
        holder.dayView.text = day.day.toString()
        // A checked-in day (state 1) shows as selected.
        holder.itemView.isSelected = day.checkInState == 1
        val today = highlightToday && currentDate.length > 8 && currentDate.substring(8).toIntOrNull() == day.day
        holder.dayView.setTypeface(null, if (today) Typeface.BOLD else Typeface.NORMAL)
        if (day.rewardIcon.isNullOrEmpty()) {
            holder.iconView.setImageResource(day.rewardIconResId)
        } else {
            ImageLoader.loadUrl(holder.iconView, day.rewardIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInHolder {
        return CheckInHolder(inflateItemView(parent, layoutResId))
    }
}
