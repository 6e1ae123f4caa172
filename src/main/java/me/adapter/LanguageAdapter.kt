/*
 * Runs a single-choice language list in which each entity's isChecked flag holds the selection.
 * The selectedIndex getter works out the selected row by scanning those flags. A click checks the
 * tapped row, clears every other row and calls notifyDataSetChanged so every check icon is
 * redrawn. There is no init block, so layoutId and context come only from the base constructor.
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
import app.userdata.entity.LanguageEntity

class LanguageAdapter (mContext: Context, layoutResId: Int, data: MutableList<LanguageEntity>?)
    : BaseListAdapter<LanguageEntity>(mContext, layoutResId, data) {
    //获取选中的语言Index
    var selectedIndex = 0
        get() {
            val itemCount = itemCount
            if (itemCount > 0) {
                var i = 0
                while (i < itemCount) {
                    if (this.data[i].isChecked) {
                        field = i
                    }
                    i++
                }
            }
            return field
        }
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(inflateItemView(parent, layoutId))
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val languageViewHolder = holder as LanguageViewHolder
        languageViewHolder.bind(this.data[position])
        holder.itemView.setOnClickListener{ view:View->
            onLanguageClick(this,position,view)}
    }

    inner class LanguageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(IdResources.languageItemText)
        val checkIcon: ImageView = itemView.findViewById(IdResources.languageItemCheck)
        fun bind(language: LanguageEntity) {
            nameView.text = language.originalLanguage
            checkIcon.visibility = if (language.isChecked) View.VISIBLE else View.GONE
        }
    }

    companion object {
        //页面点击语言
        private fun onLanguageClick(adapter: LanguageAdapter, position: Int, view: View) {
            // Tapping the row already reported as selected does nothing. With nothing checked,
            // this includes row 0, because the getter falls back to 0.
            if (adapter.selectedIndex == position) return
            // Because the selected row returned early, this flip normally checks the tapped row.
            // For example, with three rows and row 0 selected, tapping row 2 leaves only row 2
            // checked.
            adapter.data[position].isChecked = !adapter.data[position].isChecked
            val itemCount = adapter.getItemCount()
            if (itemCount > 0) {
                var i = 0
                while (i < itemCount) {
                    if (i != position) {
                        adapter.data[i].isChecked = false
                    }
                    i++
                }
            }
            //更新数据
            adapter.notifyDataSetChanged()
        }
    }
}
