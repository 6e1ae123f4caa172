/*
 * Lists ContactEntity label and detail pairs. Tapping the detail text copies it to the clipboard
 * through ClipboardHelper, using the adapter's context. No whole-row click listener is set, so
 * only the detail view responds to taps.
 */
package me.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.stack.adapter.BaseViewHolder
import app.util.ClipboardHelper
import me.IdResources
import app.me.adapter.BaseListAdapter
import app.userdata.entity.ContactEntity

class InfoAdapter (context: Context, resId: Int, data: MutableList<ContactEntity>)
    : BaseListAdapter<ContactEntity>(context, resId, data) {
    init {
        this.context = context
        layoutId = resId
        this.data = data
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return InfoViewHolder(inflateItemView(parent, layoutId))
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val infoViewHolder = holder as InfoViewHolder
        infoViewHolder.bind(data[position])
    }
    inner class InfoViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(IdResources.infoTitle)
        val detailView: TextView = itemView.findViewById(IdResources.infoDetail)
        fun bind(data: ContactEntity) {
            titleView.text = data.contactLabel
            detailView.text = data.contactDetail
            // The listener is set again on every bind. Because it passes the holder itself, the
            // copy takes whatever detailView shows at the moment of the tap.
            detailView.setOnClickListener { view->onDetailClick(this@InfoAdapter,this,view)}
        }
        private fun onDetailClick(adapter: InfoAdapter, holder: InfoViewHolder, view: View) {
            val context = adapter.context
            // If the adapter's context is null, this throws before anything is copied.
            ClipboardHelper.copyTextView(context!!, holder.detailView)
        }
    }
}
