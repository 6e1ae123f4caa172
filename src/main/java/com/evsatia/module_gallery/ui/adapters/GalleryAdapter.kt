package com.evsatia.module_gallery.ui.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.evsatia.roamboxpro.R
import com.google.android.material.imageview.ShapeableImageView
import gallery.model.GalleryContentItem
import ui.click.ClickDebouncer

/**
 * The gallery pages' two-column grid: cover, name, views and picture count. A tap hands the card
 * and its position to the card's onPicked (the paging source, which tells the view model).
 */
class GalleryAdapter : PagingDataAdapter<GalleryContentItem, GalleryAdapter.GalleryViewHolder>(DIFF_CALLBACK) {

    private var recyclerView: RecyclerView? = null

    /** Lets go of the list it shows (its rows are unbound); the paging data stays with the view model. */
    fun release() {
        recyclerView?.adapter = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_content, parent, false)
        return GalleryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val item = getItem(position)
        if (item == null) holder.clear() else holder.bind(position, item)
    }

    class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ShapeableImageView = itemView.findViewById(R.id.content_rv_item_img_cover)
        val nameView: TextView = itemView.findViewById(R.id.content_rv_item_tv_name)
        val flagView: ImageView = itemView.findViewById(R.id.content_rv_item_img_flag)
        val hotView: TextView = itemView.findViewById(R.id.content_rv_item_tv_hot)
        val episodeView: TextView = itemView.findViewById(R.id.content_rv_item_tv_episode)

        fun bind(pos: Int, item: GalleryContentItem) {
            ImageLoader.loadUrlResized(coverView, item.coverHost + item.coverUri, item.coverWHPair.first, item.coverWHPair.second)
            nameView.text = item.name
            hotView.text = item.viewCount
            episodeView.text = item.chapter
            flagView.visibility = if (item.only4Vip) View.VISIBLE else View.GONE
            coverView.setOnClickListener { v ->
                if (!ClickDebouncer.checkDebounce(v)) item.onPicked(pos, item)
            }
        }

        fun clear() {
            flagView.visibility = View.GONE
            nameView.text = ""
            coverView.setImageResource(android.R.color.transparent)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GalleryContentItem>() {
            override fun areItemsTheSame(oldItem: GalleryContentItem, newItem: GalleryContentItem) =
                TextUtils.equals(oldItem.contentId, newItem.contentId)

            override fun areContentsTheSame(oldItem: GalleryContentItem, newItem: GalleryContentItem) =
                TextUtils.equals(oldItem.contentId, newItem.contentId) &&
                    oldItem.name == newItem.name &&
                    oldItem.viewCount == newItem.viewCount &&
                    oldItem.chapter == newItem.chapter &&
                    oldItem.coverHost == newItem.coverHost &&
                    oldItem.coverUri == newItem.coverUri &&
                    oldItem.coverWHPair == newItem.coverWHPair &&
                    oldItem.only4Vip == newItem.only4Vip
        }
    }
}
