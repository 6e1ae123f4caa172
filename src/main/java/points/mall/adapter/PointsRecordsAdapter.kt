/*
 * Shows paged exchange records in a list, one row per record with a fixed icon, the product name,
 * the points spent and a formatted exchange time. PagingDataAdapter receives the pages and uses
 * DIFF_CALLBACK to decide which rows changed. onCreateViewHolder inflates a row and
 * RecordViewHolder caches its views, after which onBindViewHolder fills them.
 */
package points.mall.adapter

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
import app.util2.LoginTimeConfig
import points.mall.state.MelnoVikExchangeRecordsState
import store.DrawableIds2
import store.LayoutIds
import store.ViewIds

class PointsRecordsAdapter : PagingDataAdapter<
        MelnoVikExchangeRecordsState,
        PointsRecordsAdapter.RecordViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<
                MelnoVikExchangeRecordsState
                >() {
            override fun areItemsTheSame(
                oldItem: MelnoVikExchangeRecordsState,
                newItem: MelnoVikExchangeRecordsState
            ): Boolean {
                return TextUtils.equals(newItem.pointProductId, oldItem.pointProductId)
            }

            // This checks the same id as areItemsTheSame, so a record with an unchanged id counts
            // as unchanged. Its row is not rebound even if its name, points or time differ.
            override fun areContentsTheSame(
                oldItem: MelnoVikExchangeRecordsState,
                newItem: MelnoVikExchangeRecordsState
            ): Boolean {
                return TextUtils.equals(newItem.pointProductId, oldItem.pointProductId)
            }

        }
    }

    override fun onBindViewHolder(
        holder: RecordViewHolder,
        position: Int
    ) {
        // getItem yields null for a placeholder, and the row then keeps whatever it showed last.
        val item = getItem(position) ?: return
        holder.icon.setImageResource(DrawableIds2.recordsItemIcon)
        holder.des.text = item.pointProductName
        holder.cost.text = item.exchangePoints.toString()
        // The time pattern is a string resource fetched through AppInit and is applied to the
        // millisecond timestamp.
        holder.time.text =
            LoginTimeConfig.formatTimestamp(AppInit.getString(30285), item.exchangeTimeMills)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecordViewHolder {
        val recordView = LayoutInflater.from(parent.context).inflate(
            LayoutIds.pointsRecordsItem,
            parent, false
        )
        return RecordViewHolder(recordView)
    }

    /**
     * Each cast throws ClassCastException if its id refers to a different view type in the layout.
     */
    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val des = itemView.findViewById<View>(ViewIds.mallRecordsItemDes) as TextView
        val time = itemView.findViewById<View>(ViewIds.mallRecordsItemTime) as TextView
        val cost = itemView.findViewById<View>(ViewIds.mallRecordsItemCost) as TextView
        val icon = itemView.findViewById<View>(ViewIds.mallRecordsItemIcon) as ImageView
    }
}
