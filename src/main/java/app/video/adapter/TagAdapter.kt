/*
 * Lists tag names and reports a tap with the row's index and tag name. Each holder gets one click
 * listener when it is created; the listener reads the index and name that bind last stored on the
 * holder, so a recycled holder reports the tag it currently shows. Taps go through ClickDebouncer,
 * and the callback runs only when the check returns false. setItems only replaces the backing list
 * and issues no change notification.
 */
package app.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.R
import app.video.detail.VideoDetailTagInfo
import ui.click.ClickDebouncer

internal class TagAdapter(var onItemClick: ((index: Int, tag: String) -> Unit)) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    private val items = mutableListOf<VideoDetailTagInfo>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_tag, parent, false)
        val holder = TagViewHolder(view)
        // Set once per holder rather than per bind, which is why the holder carries itemIndex and
        // tagName.
        holder.itemView.setOnClickListener {
            if (!ClickDebouncer.checkDebounce(it)) {
                onItemClick.invoke(holder.itemIndex, holder.tagName)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Positions outside the list leave the holder as it was.
        if (position < items.size) {
            val data = items[position]
            holder.nameView.text = data.tagName
            holder.bind(position, data.tagName)
        }
    }

    fun setItems(data: MutableList<VideoDetailTagInfo>) {
        items.clear()
        items.addAll(data)
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.layout_item_tag_tv_name)
        /**
         * Stays 0, with an empty tag name, until the holder is first bound.
         */
        var itemIndex: Int = 0
        var tagName: String = ""
        fun bind(position: Int, tagName: String) {
            this.itemIndex = position
            this.tagName = tagName
        }
    }
}
