/*
 * Shows history records as a cover image and a title, then opens a page that depends on each
 * record's index. The image URL is the host resolved from the record's kind joined to its owner's
 * path. A tap goes through the companion's onHistoryClick, which ignores rapid repeat taps. It
 * then gets a navigator service from ModuleManager and passes it the record's subject. The
 * adapter's context must be an Activity for any navigation to work.
 */
package me.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.module.ModuleManager
import app.bootstrap.AppBootstrap
import app.data.ItemRecord
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import app.util.ui.click.ClickGuard
import detail.router.DetailNavigator
import me.IdResources
import app.me.adapter.BaseListAdapter
import navigation.router.ContentNavigator
import app.navigation2.Navigator as ViewerNavigator

class HistoryAdapter (context: Context, resId: Int, listData: List<ItemRecord>?)
    : BaseListAdapter<ItemRecord>(context, resId, listData) {
    /**
     * A null listData keeps the data list set by the base constructor.
     */
    init {
        this.layoutId = resId
        this.context = context
        if (listData != null) {
            this.data = listData
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(inflateItemView(parent, layoutId))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val historyViewHolder = holder as HistoryViewHolder
        historyViewHolder.bind(data[position])
        // The click handler reads adapter.data again at click time, using the position captured
        // here.
        holder.itemView.setOnClickListener { view: View ->
            onHistoryClick(this, position, view)}
    }

    class HistoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val historyImg: ImageView = itemView.findViewById(IdResources.historyItemImage)
        val historyTitle: TextView = itemView.findViewById(IdResources.historyItemTitle)

        /**
         * A null record skips binding, so a recycled holder keeps its previous image and title.
         */
        fun bind(record: ItemRecord?) {
            record?.let {
                // The record's kind (key 26) carries the image host, its owner the cover.
                val baseUrl = AppBootstrap.resolveHost(it.kind)
                ImageLoader.loadUrl(historyImg, baseUrl + it.owner?.path, false)
                historyTitle.text = it.title
            }
        }
    }

    companion object {
        //按记录类型打开对应页面
        private fun onHistoryClick(adapter: HistoryAdapter, position: Int, view: View) {
            // A fast repeat click is dropped before any record is read.
            if (ClickGuard.isFastClick(view)) return
            val record = adapter.data[position]
            // Index 0 opens content with request code 0, index 1 opens the detail page with code
            // 10, and index 2 opens the viewer for a result with code 100. Any other index does
            // nothing.
            if (record.index == 0) {
                val navigator = ModuleManager.getInstance().getService(ContentNavigator::class.java)
                // Casting the context to Activity throws a ClassCastException if the adapter was
                // built with a non-Activity context.
                navigator.openActivity(adapter.context as Activity, 0, adapter.data[position].subject)
            } else if (record.index == 1) {
                val navigator = ModuleManager.getInstance().getService(DetailNavigator::class.java)
                navigator.openDetail(adapter.context as Activity, 10, adapter.data[position].subject)
            } else if (record.index == 2) {
                val navigator = ModuleManager.getInstance().getService(ViewerNavigator::class.java)
                navigator.openActivityForResult(adapter.context as Activity, 100, adapter.data[position].subject)
            }
        }
    }
}
