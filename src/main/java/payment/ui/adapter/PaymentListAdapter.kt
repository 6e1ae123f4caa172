/*
 * Drives one nested grid of payment entities. Tapping an unselected cell highlights it, reports
 * (group index, position) to the registered callback and calls the entity's onTap. With the footer
 * flag set, the footer-position cell clicks itself once while binding.
 */
package payment.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.base.BaseListAdapter
import app.lang.AppInit
import app.res.ViewIds
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import diamond.payment.model.DiamondPaymentEntity

class PaymentListAdapter(
    context: Context,
    resId: Int,
    data: List<DiamondPaymentEntity>
) : BaseListAdapter<DiamondPaymentEntity, PaymentListAdapter.PaymentViewHolder>(context, resId, data) {
    var onItemClick: ((Int, Int) -> Unit)? = null
        private set
    /**
     * Group index given to setOnItemClickListener and sent as the first callback argument.
     */
    private var selectedIndex = 0

    init {
        setContext(context)
        // resId is stored as the selected position and later used by onCreateViewHolder as the
        // cell layout.
        setSelectedPosition(resId)
        setData(data)
    }

    fun setOnItemClickListener(currencyIndex: Int, onclick: (Int, Int) -> Unit) {
        onItemClick = onclick
        selectedIndex = currencyIndex
    }

    class PaymentViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvDiscount: TextView = itemView.findViewById(ViewIds.tvDiscount)
        private val titleText: TextView = itemView.findViewById(ViewIds.tvPrice)
        private val imgIcon: ImageView = itemView.findViewById(ViewIds.imgIcon)
        private val amountText: TextView = itemView.findViewById(ViewIds.tvCurrencyCount)
        private val layout: ConstraintLayout = itemView.findViewById(ViewIds.clPayment)

        fun bind(position: Int, paymentEntity: DiamondPaymentEntity) {
            // Equal price strings (two nulls count as equal) get a looked-up prefix and a space
            // before priceStr; otherwise showPriceStr is shown.
            val displayPrice = if (TextUtils.equals(paymentEntity.priceStr, paymentEntity.showPriceStr)) {
                AppInit.getString3(30249) + " " + paymentEntity.priceStr
            } else {
                paymentEntity.showPriceStr
            }

            tvDiscount.visibility = if (paymentEntity.showDiscountRate) View.VISIBLE else View.GONE
            tvDiscount.text = paymentEntity.discountRate
            titleText.text = displayPrice
            // Every bind clears the highlight, so a recycled cell never keeps an old selection;
            // only a click sets it.
            layout.isSelected = false
            amountText.text = paymentEntity.currencyCount.toString()
            ImageLoader.loadUrlSimple(imgIcon, paymentEntity.iconUrl)
        }

        fun getLayout(): ConstraintLayout {
            return layout
        }
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val item = getData()[position]

        // Example: group 3's grid built with footer count 2; binding position 2 clicks it,
        // reporting (3, 2), then the flag is cleared so later binds don't click.
        if (hasFooter() && position == getFooterCount()) {
            // The click listener must be set before performClick, or the click would do nothing.
            bindItem(holder, position, item)
            holder.itemView.performClick()
            setHasFooter(false)
        } else {
            bindItem(holder, position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return PaymentViewHolder(inflateItemView(parent, getSelectedPosition()))
    }

    private fun bindItem(holder: PaymentViewHolder, position: Int, item: DiamondPaymentEntity) {
        holder.bind(position, item)
        holder.itemView.setOnClickListener {
            onItemClicked(holder, position, item, it)
        }
    }

    private fun onItemClicked(holder: PaymentViewHolder, position: Int, item: DiamondPaymentEntity, view: View) {
        // Ignores taps on a highlighted cell, so repeated taps report nothing.
        if (holder.getLayout().isSelected) return

        holder.getLayout().isSelected = true
        onItemClick?.invoke(selectedIndex, position)
        item.onTap(position, item)
    }
}
