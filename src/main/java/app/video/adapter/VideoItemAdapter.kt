/*
 * Shows paged video content items, each with cover, name, view count, duration and a VIP flag.
 * PagingDataAdapter diffs pages with diffCallback, where identity is the contentId and contents
 * are the id plus every shown field. Null entries (placeholders) clear the row, and loaded items
 * are bound through the holder. A cover tap goes through the companion's onItemClicked, which
 * debounces and then calls the item's own onPicked with its position.
 */
package app.video.adapter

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
import app.video.R
import app.video.detail.VideoContentItem
import com.google.android.material.imageview.ShapeableImageView
import ui.click.ClickDebouncer

internal class VideoItemAdapter : PagingDataAdapter<VideoContentItem, VideoItemAdapter.VideoItemViewHolder>(diffCallback) {
    internal fun release() {

    }

    override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
        // PagingDataAdapter's getItem returns null for a placeholder not yet loaded and may
        // trigger loading that page.
        val itemData = getItem(position)
        if (itemData == null) {
            holder.clear()
        } else {
            holder.bind(position, itemData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.video_content_rv_item,
            parent,
            false
        )
        return VideoItemViewHolder(view)
    }

    internal class VideoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val coverImage: ShapeableImageView = itemView.findViewById(R.id.content_rv_item_img_cover)
        private val nameText: TextView = itemView.findViewById(R.id.content_rv_item_tv_name)
        private val flagImage: ImageView = itemView.findViewById(R.id.content_rv_item_img_flag)
        private val hotText: TextView = itemView.findViewById(R.id.content_rv_item_tv_hot)
        private val timeText: TextView = itemView.findViewById(R.id.content_rv_item_tv_time)

        companion object {
            // Runs the item's onPicked only when the debouncer lets the tap through, passing the
            // position captured at bind time.
            fun onItemClicked(itemState: VideoContentItem, index: Int, view: View) {
                if (!ClickDebouncer.checkDebounce(view)) {
                    itemState.onPicked.invoke(index, itemState)
                }
            }
        }

        fun bind(index: Int, itemState: VideoContentItem) {
            // Cover URL is host plus URI; the stored width and height size the loaded image.
            val url = itemState.coverHost + itemState.coverUri
            val width = itemState.coverWHPair.first
            val height = itemState.coverWHPair.second
            ImageLoader.loadUrlResized(coverImage, url, width, height)
            nameText.text = itemState.name
            // Only the cover image is clickable, not the whole row.
            coverImage.setOnClickListener {
                onItemClicked(itemState, index, it)
            }
            hotText.text = itemState.viewCount
            // Any exception from formatting falls back to a fixed resource string.
            try {
                timeText.text = formatDuration(itemState.timeSeconds)
            } catch (e: Exception) {
                timeText.text = AppInit.getString(60288)
            }
            flagImage.visibility =
                if (itemState.only4Vip) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        /**
         * Resets the flag, name and cover to a transparent image over the placeholder background
         * for rows whose item is null.
         */
        internal fun clear() {
            flagImage.visibility = View.GONE
            nameText.text = ""
            coverImage.setImageResource(android.R.color.transparent)
            coverImage.setBackgroundResource(R.drawable.content_placeholder_bg)
        }

        // Hours, minutes and seconds joined by the separator; parts below ten get the pad prefix
        fun formatDuration(dv: Long): String {
            // Zero or negative durations return a separate resource string instead of a time.
            if (dv <= 0L) {
                return AppInit.getString(30254)
            }
            val str_0 = AppInit.getString(30255)
            val split_0 = AppInit.getString(30256)
            // For dv = 3725: hours 1, minutes (3725 - 3600) / 60 = 2, seconds 125 - 120 = 5; a
            // zero part becomes the pad twice, and hours of 100 or more print all digits.
            val hourStrOrigin = dv / 3600L
            val minStrOrigin = (dv - (hourStrOrigin * 60L * 60L)) / 60L
            val secondStrOrigin = (dv - (hourStrOrigin * 60L * 60L)) - minStrOrigin * 60L
            val hourStr = if (hourStrOrigin == 0L) str_0 + str_0 else {
                if (hourStrOrigin < 10) {
                    str_0 + hourStrOrigin
                } else {
                    hourStrOrigin
                }
            }.toString()
            val minStr = if (minStrOrigin == 0L) str_0 + str_0 else {
                if (minStrOrigin < 10) {
                    str_0 + minStrOrigin
                } else {
                    minStrOrigin
                }
            }.toString()
            val secondStr = if (secondStrOrigin == 0L) str_0 + str_0 else {
                if (secondStrOrigin < 10) {
                    str_0 + secondStrOrigin
                } else {
                    secondStrOrigin
                }
            }.toString()
            return hourStr + split_0 + minStr + split_0 + secondStr
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<VideoContentItem>() {
            override fun areItemsTheSame(
                oldItem: VideoContentItem,
                newItem: VideoContentItem
            ): Boolean {
                // Two items are the same row when their contentIds match.
                return TextUtils.equals(oldItem.contentId, newItem.contentId)
            }

            override fun areContentsTheSame(
                oldItem: VideoContentItem,
                newItem: VideoContentItem
            ): Boolean {
                // Contents are compared by contentId and the fields shown in the row. A same-id item
                // whose shown fields changed is rebound.
                return TextUtils.equals(oldItem.contentId, newItem.contentId) &&
                    oldItem.name == newItem.name &&
                    oldItem.viewCount == newItem.viewCount &&
                    oldItem.timeSeconds == newItem.timeSeconds &&
                    oldItem.coverHost == newItem.coverHost &&
                    oldItem.coverUri == newItem.coverUri &&
                    oldItem.coverWHPair == newItem.coverWHPair &&
                    oldItem.only4Vip == newItem.only4Vip
            }
        }
    }
}
