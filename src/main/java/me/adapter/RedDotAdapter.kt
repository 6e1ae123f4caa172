/*
 * Shows the "me" menu rows, each with an icon, a tag label, extra text in its own colour and an
 * arrow. A red-dot badge appears on the tag for rows whose type is mapped to true in redDotMap.
 * updateRedDotMap replaces that map completely but does not notify the adapter, so badges change
 * only when rows are bound again.
 */
package me.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.stack.adapter.BaseViewHolder
import app.util.ui.DensityUtils
import com.evsatia.module_me.ui.reddot.TagTextView
import me.IdResources
import app.me.adapter.BaseListAdapter
import app.userdata.entity.MeListEntity

class RedDotAdapter (context: Context, resId: Int, data: MutableList<MeListEntity>)
    : BaseListAdapter<MeListEntity>(context, resId, data) {
    init {
        this.context = context
        layoutId = resId
        this.data = data
    }

    /**
     * Keys are item types, not positions, so every row sharing a type shows the same dot state.
     */
    private val redDotMap: MutableMap<Int, Boolean> = LinkedHashMap() // 存储每个项的红点状态


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedDotViewHolder {
        val view = inflateItemView(parent, layoutId)
        return RedDotViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as RedDotViewHolder
        viewHolder.bind(data[position])
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }

    inner class RedDotViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(IdResources.meItemIcon)
        val tagView: TagTextView = itemView.findViewById(IdResources.meItemLabel)
        val titleView: TextView = itemView.findViewById(IdResources.meItemExtra)
        private val arrowIcon: ImageView = itemView.findViewById(IdResources.meItemArrow)


        fun bind(itemData: MeListEntity) {
            // 绑定数据到视图
            iconView.setImageResource(itemData.ivIcon)
            tagView.setText(itemData.labelText)

            titleView.setTextColor(itemData.additionalTextColor)
            titleView.text = itemData.additionalText

            arrowIcon.setImageResource(itemData.arrowIcon)

            // A missing key counts as no dot, because a null value is not equal to true.
            if (redDotMap[itemData.type] == true) {
                tagView.setTagBgColor(Color.RED)
                // The dot is a "." drawn in red on a red tag background, with a size of 3dp
                // converted to pixels.
                tagView.setTagText(".")
                tagView.setTagTextSize(DensityUtils.dpToPx(context!!, 3f))
                tagView.setTagTextColor(Color.RED)
            } else {
                // Recycled holders may still show a dot, so rows without one clear the tag text.
                tagView.setTagText("");
            }
        }
    }
    /**
     * Nothing calls notifyDataSetChanged here, so the caller must refresh the list to show the new
     * dots.
     */
    fun updateRedDotMap(newRedDotMap: Map<Int, Boolean>) {
        redDotMap.clear() // 清空旧的状态
        redDotMap.putAll(newRedDotMap) // 更新状态
    }
}
