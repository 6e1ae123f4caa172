/*
 * Shows a video's episodes in a RecyclerView, highlights one as selected and shows price, unlock
 * or VIP badges per row. setEpisodes replaces the list, stores the video id used for cache
 * lookups, reads the VIP-only flag from that video's cache entry and picks the starting selection.
 * Selection lives in three fields: an index, the selected item, and a weak reference to the holder
 * last styled as selected. Clicks and selectNext unstyle that holder before moving the selection,
 * and onBindViewHolder re-applies the highlight to whichever row's episodeId matches the selected
 * item. A selection is reported through the item's own onItemSelected callback.
 */
package app.video.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.util.ImageLoader
import app.video.R
import app.video.detail.VideoDetailEpisodeInfo
import app.video.detail2.VideoDetailCache
import java.lang.ref.WeakReference

internal class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {
    private val items: MutableList<VideoDetailEpisodeInfo> =
        mutableListOf()
    private var videoId = ""
    /**
     * Position of the selection in items; setEpisodes can store an index past the end while
     * selectedItem is clamped to the last item.
     */
    private var selectedIndex = 0
    private var selectedItem: VideoDetailEpisodeInfo? = null
    /**
     * Holder last styled as selected, kept weakly so a recycled or detached view is not held; used
     * only to undo its highlight when the selection moves.
     */
    private var selectedHolder: WeakReference<EpisodeViewHolder>? =
        null
    /**
     * Mirrors the cached onlyForVip flag; when true, every row shows iconBtn whatever its
     * unlockCond.
     */
    private var showBadge = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.episode_rv_item, parent, false)
        return EpisodeViewHolder(view)
    }

    /**
     * Advances only while a next item exists: with 5 items and selectedIndex 4, 4 > 4 fails and
     * nothing happens. The new row gets its highlight when notifyItemChanged rebinds it, and the
     * callback fires only when fromAuto is true.
     */
    fun selectNext(fromAuto: Boolean = false) {
        if (items.size - 1 > selectedIndex) {
            selectedHolder?.get()?.ilayout?.isSelected = false
            selectedHolder?.get()?.title?.setTextColor(Color.BLACK)
            selectedIndex += 1
            selectedItem = items[selectedIndex]
            // The rebind lets onBindViewHolder match the new selectedItem by episodeId, style that
            // row and point selectedHolder at it.
            notifyItemChanged(selectedIndex)
            if (fromAuto) {
                selectedItem?.also {
                    it.onItemSelected(selectedIndex, it)
                }
            }
        }
    }

    /**
     * Runs on a row tap: unstyles the old holder, styles this one, records its position and item,
     * then reports the pick.
     */
    private fun selectItem(holder: EpisodeViewHolder, data: VideoDetailEpisodeInfo) {
        selectedHolder?.get()?.ilayout?.isSelected = false
        selectedHolder?.get()?.title?.setTextColor(Color.BLACK)
        selectedHolder = WeakReference(holder)

        selectedHolder?.get()?.ilayout?.isSelected = true
        holder.title.setTextColor(holder.itemView.context.resources.getColor(R.color.episode_selected_text))

        selectedIndex = holder.adapterPosition
        selectedItem = data

        data.onItemSelected(holder.adapterPosition, data)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val data = items[position]
        val cImgUrl = data.host + data.cImgUri

        ImageLoader.loadUrl(holder.cImg, cImgUrl, requestOptions = false)
        holder.title.text = data.title
        holder.subTitle.text = data.episodeId

        // An episode counts as locked when its id is in this video's discount-episode set, so
        // setEpisodes must have set videoId first.
        val locked =  VideoDetailCache.getInstance().getOrCreateEntry(videoId).getDiscountEpisodeIds().contains(data.episodeId)
        // Badges show when diamonds are supported, already billed, or locked; billed or locked
        // shows the text label, otherwise the price, e.g. supportDiamond true, not billed, not
        // locked gives the price.
        if (data.videoBillInfo.supportDiamond || data.videoBillInfo.isUseDiamondBilled || locked) {
            holder.bindPrice(data.videoBillInfo.diamondPrice, data.videoBillInfo.isUseDiamondBilled || locked)
        } else {
            holder.hideBadges()
        }

        // The icon is hidden only when unlockCond is 0 or 1 and the video is not VIP-only.
        if ((data.unlockCond == 0 || data.unlockCond == 1) && !showBadge) {
            holder.iconBtn.visibility = View.INVISIBLE
        } else {
            holder.iconBtn.visibility = View.VISIBLE
        }

        // Holders are reused, so highlight styling is cleared on every bind and then set again
        // only on the row matching the selection.
        holder.ilayout.isSelected = false
        holder.title.setTextColor(Color.BLACK)
        if (TextUtils.equals(data.episodeId, selectedItem?.episodeId ?: "")) {
            holder.ilayout.isSelected = true
            holder.title.setTextColor(holder.itemView.context.resources.getColor(R.color.episode_selected_text))
            selectedHolder = WeakReference(holder)
        }
        // The listener captures this bind's holder and data; a rebind replaces it.
        holder.itemView.setOnClickListener {
            selectItem(holder, data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces all rows and resets the selection, e.g. 3 items with index 7 selects items[2] while
     * selectedIndex stays 7, so selectNext then does nothing; notifyDataSetChanged rebinds
     * everything.
     */
    fun setEpisodes(videoId: String, data: List<VideoDetailEpisodeInfo>, index: Int) {
        items.clear()
        items.addAll(data)
        this.videoId = videoId
        val info = VideoDetailCache.getInstance().getOrCreateEntry(this.videoId).showData
        // A missing showData leaves showBadge false.
        showBadge = info?.onlyForVip ?: false
        selectedIndex = index
        // Cleared first so an empty list leaves no stale selection.
        selectedItem = null
        if (items.isNotEmpty()) {
            selectedItem = if (selectedIndex >= items.size) {
                items.last()
            } else {
                items[selectedIndex]
            }
        }
        notifyDataSetChanged()
    }

    class EpisodeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val iconBtn = itemView.findViewById<ImageView>(R.id.episode_rv_item_img_icon)
        val cImg = itemView.findViewById<ImageView>(R.id.episode_rv_item_img_cover)
        val title = itemView.findViewById<TextView>(R.id.episode_rv_item_tv_title)
        val subTitle = itemView.findViewById<TextView>(R.id.episode_rv_item_tv_sub_title)
        val ilayout = itemView.findViewById<ConstraintLayout>(R.id.episode_rv_item_layout)
        val durationText = itemView.findViewById<TextView>(R.id.episode_rv_item_tv_duration)
        val vipIcon = itemView.findViewById<ImageView>(R.id.episode_rv_item_img_vip)
        val priceText = itemView.findViewById<TextView>(R.id.episode_rv_item_tv_price)

        fun hideBadges() {
            durationText.visibility = View.GONE
            vipIcon.visibility = View.GONE
            priceText.visibility = View.GONE
        }
        /**
         * When billed or locked, hides the VIP icon and price and shows a fixed resource string in
         * durationText; otherwise shows the diamond price as a number.
         */
        fun bindPrice(price: Long, vipOrBuy: Boolean) {
            if (vipOrBuy) {
                vipIcon.visibility = View.GONE
                priceText.visibility = View.GONE
                durationText.visibility = View.VISIBLE
                durationText.text = "" + AppInit.getString(60265)
            } else {
                vipIcon.visibility = View.VISIBLE
                priceText.visibility = View.VISIBLE
                durationText.visibility = View.GONE
                priceText.text = "$price"
            }
        }


    }
}
