/*
 * Binds paged content items into cover cards showing the name, view count, chapter and update
 * badge, inside a PagingDataAdapter fed by a Paging flow. DIFF_CALLBACK matches items by contentId
 * and rebinds only rows whose shown fields changed. Taps on a cover are debounced and returned
 * through the item's own onPicked callback, so the adapter keeps no listener.
 */
package ui.manga.banner

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.util.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.evsatia.module_manga.R
import manga.content.model.ContentItemInfo
import ui.click.ClickDebouncer

class MangaItemAdapter : PagingDataAdapter<ContentItemInfo, MangaItemAdapter.MangaItemViewHolder>(DIFF_CALLBACK) {
    /**
     * Increases once for each created view holder and is never reset here.
     */
    var holderCount = 0
    fun clearItems() {}
    override fun onBindViewHolder(holder: MangaItemViewHolder, i: Int) {
        // getItem can return null for a position whose data has not loaded yet, and calling it
        // also prompts Paging to load nearby pages.
        val item = getItem(i)
        // A null item empties the row, so a recycled holder does not show stale data.
        if (item == null) holder.clear() else holder.bind(i, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MangaItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_content, parent, false)
        holderCount++
        return MangaItemViewHolder(itemView)
    }

    class MangaItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun handleItemClick(itemState: ContentItemInfo, pos: Int, itemView: View) {
            if (!ClickDebouncer.checkDebounce(itemView)) {
                itemState.onPicked.invoke(pos, itemState)
            }
        }

        fun bind(pos: Int, itemState: ContentItemInfo) {
            // Host and path are joined as they are, with no separator added, so "a" and "b" give
            // "ab".
            val url = itemState.coverHost + itemState.coverUrl
            // The two picParam values, converted to Int, are passed as the resize dimensions.
            ImageLoader.loadUrlResized(coverView, url,
                itemState.picParam.first.toInt(), itemState.picParam.second.toInt()
            )
            nameView.text = itemState.name
            // Each bind replaces the listener, so it captures that bind's item and position.
            coverView.setOnClickListener { v -> handleItemClick(itemState, pos, v) }
            hotView.text = itemState.viewCount
            // A prefix from an AppInit lookup is placed before the chapter value.
            episodeView.text = AppInit.getString3(30253) + itemState.chapter
            // An updateStatus of 1 picks one label and leaves the view unselected. Any other
            // value, including 0, picks the other label and marks the view selected.
            if (itemState.updateStatus == 1) {
                updateFlagView.setText(AppInit.getString3(30271))
                updateFlagView.isSelected = false
            } else {
                updateFlagView.setText(AppInit.getString3(30272))
                updateFlagView.isSelected = true
            }
        }

        fun clear() {
            flagView.visibility = View.GONE
            nameView.text = ""
            // Removes any loaded image and shows the placeholder drawable as the background.
            coverView.setImageResource(android.R.color.transparent)
            coverView.setBackgroundResource(R.drawable.cover_placeholder)
        }

        val coverView: ShapeableImageView = itemView.findViewById(R.id.content_rv_item_img_cover)
        val nameView: TextView = itemView.findViewById(R.id.content_rv_item_tv_name)
        val flagView: ImageView = itemView.findViewById(R.id.content_rv_item_img_flag)
        val updateFlagView: TextView = itemView.findViewById(R.id.content_rv_item_img_update_flag)
        val hotView: TextView = itemView.findViewById(R.id.content_rv_item_tv_hot)
        val episodeView: TextView = itemView.findViewById(R.id.content_rv_item_tv_episode)

    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ContentItemInfo> = object : DiffUtil.ItemCallback<ContentItemInfo>() {
            override fun areItemsTheSame(oldItem: ContentItemInfo, newItem: ContentItemInfo): Boolean {
                // Identity depends on contentId alone, and TextUtils.equals treats two null ids as
                // the same item.
                return TextUtils.equals(oldItem.contentId, newItem.contentId)
            }

            // Contents are compared by contentId and the fields shown in the row. A same-id item
            // whose shown fields changed is rebound.
            override fun areContentsTheSame(oldItem: ContentItemInfo, newItem: ContentItemInfo): Boolean {
                return TextUtils.equals(oldItem.contentId, newItem.contentId) &&
                    oldItem.name == newItem.name &&
                    oldItem.chapter == newItem.chapter &&
                    oldItem.updateStatus == newItem.updateStatus &&
                    oldItem.viewCount == newItem.viewCount &&
                    oldItem.coverHost == newItem.coverHost &&
                    oldItem.coverUrl == newItem.coverUrl &&
                    oldItem.picParam == newItem.picParam
            }
        }
    }
}
