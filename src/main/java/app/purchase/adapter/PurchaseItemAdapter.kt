/*
 * Pages video purchase records into a list through PagingDataAdapter. DiffUtil treats rows as the
 * same item when their videoId matches, and it rebinds them when the records differ by equals.
 * Each row shows a thumbnail, a title, a fixed label and the purchased episode count. A tap asks
 * the Navigator module to open the video. The stored context is used to inflate rows and, cast to
 * Activity, for that navigation call.
 */
package app.purchase.adapter

import android.app.Activity
import android.content.Context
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
import app.me.IdResources
import app.me.LayoutResources
import app.module.ModuleManager
import app.navigation2.Navigator
import app.stack.adapter.BaseViewHolder
import app.userdata.entity.VideoPurchaseRecord
import app.util.ImageLoader

class PurchaseItemAdapter(context: Context) : PagingDataAdapter<VideoPurchaseRecord, PurchaseItemAdapter.PurchaseItemViewHolder>(diffCallback) {
    var mContext: Context? = context

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<VideoPurchaseRecord>() {
            override fun areItemsTheSame(oldItem: VideoPurchaseRecord, newItem: VideoPurchaseRecord): Boolean {
                // TextUtils.equals counts two null ids as the same item.
                return TextUtils.equals(oldItem.videoId, newItem.videoId)
            }

            override fun areContentsTheSame(oldItem: VideoPurchaseRecord, newItem: VideoPurchaseRecord): Boolean {
                return oldItem == newItem
            }
        }
    }

    private fun onRecordClick(position: Int, view: View) {
        val navigator = ModuleManager
            .getInstance()
                .getModule(Navigator::class.java)
        // The record is read again from the paging data at tap time. mContext must be an Activity,
        // and a null item makes the !! throw.
        navigator.openActivityForResult(mContext as Activity, 0, getItem(position)!!.videoId)
    }

    override fun onBindViewHolder(holder: PurchaseItemViewHolder, position: Int) {
        // getItem returns null for placeholders, so this bind requires a loaded item at the
        // position.
        holder.bindRecord(getItem(position)!!)
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not the bound one, so inserts or
            // removals after binding still open the right record. NO_POSITION, reported while the
            // row is being removed or relaid, is ignored.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) onRecordClick(currentPosition, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): PurchaseItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(LayoutResources.purchaseRecordItem, parent, false)
        return PurchaseItemViewHolder(view)
    }

    inner class PurchaseItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val thumbnail = itemView.findViewById<ImageView>(IdResources.purchaseRecordThumbnail)
        val title = itemView.findViewById<TextView>(IdResources.purchaseRecordTitle)
        val chapters = itemView.findViewById<TextView>(IdResources.purchaseRecordChapters)
        val episodeCount = itemView.findViewById<TextView>(IdResources.purchaseRecordEpisodeCount)

        fun bindRecord(purchaseRecord: VideoPurchaseRecord?) {
            // A missing thumbnail URL is passed on as an empty string.
            ImageLoader.loadUrl(thumbnail, purchaseRecord?.videoThumbnailUrl ?: "")
            title.text = purchaseRecord?.videoTitle
            chapters.text = AppInit.getString3(60398)
            episodeCount.text = purchaseRecord?.purchasedEpisodeCount.toString()
        }
    }
}
