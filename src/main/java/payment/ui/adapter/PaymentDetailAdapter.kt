/*
 * Lists recharge records, each row showing an icon plus cost, state and time text; setData
 * replaces the whole list and refreshes every row.
 */
package payment.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.LayoutIds
import app.res.ViewIds
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import diamond.payment.model.DiamondRechargeState

class PaymentDetailAdapter : BaseRecyclerAdapter<PaymentDetailAdapter.DetailViewHolder>() {
    /**
     * Owned copy of the rows; setData clears and refills it rather than keeping the caller's list.
     */
    private val items = ArrayList<DiamondRechargeState>()

    class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val ivIcon: ImageView = itemView.findViewById(ViewIds.ivRechargeIcon)
        private val titleView: TextView = itemView.findViewById(ViewIds.tvRechargeCost)
        private val subtitleView: TextView = itemView.findViewById(ViewIds.tvRechargeState)
        private val priceView: TextView = itemView.findViewById(ViewIds.tvRechargeTime)

        fun bind(data: DiamondRechargeState) {
            ImageLoader.loadUrlSimple(ivIcon, data.iconUrl)
            // Cost fills the title view, state the subtitle and time the view named priceView.
            titleView.text = data.cost
            subtitleView.text = data.rechargeState
            priceView.text = data.time
        }
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // Positions past the list end are left unbound: with three items, position 3 returns early
        // since 2 < 3.
        if (items.size - 1 < position) return
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        return DetailViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemRechargeState, parent, false)
        )
    }

    fun setData(data: List<DiamondRechargeState>) {
        items.clear()
        items.addAll(data)
        // Full refresh, since the new list may differ in size and content.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
