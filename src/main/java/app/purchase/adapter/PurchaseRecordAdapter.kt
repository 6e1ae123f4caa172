/*
 * Pages comic purchase records into a list through PagingDataAdapter. DiffUtil matches rows by
 * comicId and rebinds them when the records differ by equals. A row shows a thumbnail, a title, a
 * fixed label, and either a fixed string or the purchased episode count, chosen by
 * hasPurchasedTotal. A tap looks up ContentNavigator through ModuleManager and opens that comic.
 * The stored context inflates rows and must be an Activity for the navigation cast.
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
import navigation.router.ContentNavigator
import app.stack.adapter.BaseViewHolder
import app.userdata.entity.ComicPurchaseRecord
import app.util.ImageLoader

class PurchaseRecordAdapter(context: Context) : PagingDataAdapter<ComicPurchaseRecord, PurchaseRecordAdapter.PurchaseRecordViewHolder>(diffCallback) {
    var mContext: Context? = context

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ComicPurchaseRecord>() {
            override fun areItemsTheSame(oldItem: ComicPurchaseRecord, newItem: ComicPurchaseRecord): Boolean {
                // Two null comic ids compare as the same item under TextUtils.equals.
                return TextUtils.equals(oldItem.comicId, newItem.comicId)
            }

            override fun areContentsTheSame(oldItem: ComicPurchaseRecord, newItem: ComicPurchaseRecord): Boolean {
                return oldItem == newItem
            }
        }
    }

    private fun onRecordClick(position: Int, view: View) {
        val comicActionPage = ModuleManager.getInstance().getModule(ContentNavigator::class.java)
        // The comic id comes from the item at the tap-time position. A null item makes the !!
        // throw.
        comicActionPage.openActivity(mContext as Activity, 0, getItem(position)!!.comicId)
    }

    override fun onBindViewHolder(holder: PurchaseRecordViewHolder, position: Int) {
        // This needs a loaded item at the position. A placeholder would be null and make the !!
        // throw.
        holder.bindRecord(getItem(position)!!)
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition follows later inserts and removals. NO_POSITION means the row
            // is no longer bound to a stable index, so the tap is dropped.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) onRecordClick(currentPosition, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): PurchaseRecordViewHolder {
        val view = LayoutInflater.from(mContext).inflate(LayoutResources.purchaseRecordItem, parent, false)
        return PurchaseRecordViewHolder(view)
    }

    inner class PurchaseRecordViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val thumbnail = itemView.findViewById<ImageView>(IdResources.purchaseRecordThumbnail)
        val title = itemView.findViewById<TextView>(IdResources.purchaseRecordTitle)
        val chapters = itemView.findViewById<TextView>(IdResources.purchaseRecordChapters)
        val episodeCount = itemView.findViewById<TextView>(IdResources.purchaseRecordEpisodeCount)

        fun bindRecord(purchaseRecord: ComicPurchaseRecord) {
            // A null thumbnail URL becomes an empty string before loading.
            ImageLoader.loadUrl(thumbnail, purchaseRecord.comicThumbnailUrl ?: "")
            title.text = purchaseRecord.comicTitle
            chapters.text = AppInit.getString3(60398)
            // A full purchase shows a fixed string instead of a number. Otherwise a record with 3
            // purchased episodes shows "3".
            if (purchaseRecord.hasPurchasedTotal) {
                episodeCount.text = AppInit.getString3(60309)
            } else {
                episodeCount.text = purchaseRecord.purchasedEpisodeCount.toString()
            }
        }
    }
}
