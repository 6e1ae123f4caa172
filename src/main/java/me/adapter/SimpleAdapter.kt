/*
 * Binds SettingsEntity rows to a title, a cache text and an arrow icon. Row taps go through the
 * base class's ItemClickListener. The init block sets layoutId and data, while the context comes
 * only from the base constructor.
 */
package me.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.stack.adapter.BaseViewHolder
import me.IdResources
import app.me.adapter.BaseListAdapter
import app.userdata.entity.SettingsEntity

class SimpleAdapter(context: Context, resId: Int, data: MutableList<SettingsEntity>) : BaseListAdapter<SettingsEntity>(context, resId, data) {
    init {
        this.layoutId = resId
        this.data = data
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(inflateItemView(parent, layoutId))
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val simpleViewHolder = holder as SimpleViewHolder
        simpleViewHolder.bind(data[position])
        holder.itemView.setOnClickListener(ItemClickListener(position))
    }
    /**
     * This is a nested class, not an inner one, because binding needs nothing from the adapter.
     */
    class SimpleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(IdResources.settingItemTitle)
        val subtitleView: TextView = itemView.findViewById(IdResources.settingItemCache)
        /**
         * The arrow view is found by itemArrow and shows the entity's settingArrowRedId.
         */
        val iconView: ImageView = itemView.findViewById(IdResources.itemArrow)
        fun bind(data: SettingsEntity) {
            titleView.text = data.settingsLabel
            subtitleView.text = data.settingsCache
            iconView.setImageResource(data.settingArrowRedId)
        }
    }
}
