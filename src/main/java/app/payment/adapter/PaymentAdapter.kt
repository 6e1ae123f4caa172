/*
 * Shows VIP SKU price options, one per VipSkuDetailEntity, and turns a tap into a selection. A tap
 * highlights the option, reports (group index, position) to the outer listener, then calls the
 * entity's own onTap. The base adapter's footer flag and footer count are reused as a one-shot
 * preselection: when set, the row whose position equals the footer count is clicked in code during
 * binding, and then the flag is cleared. The layout resource is stored through setSelectedPosition
 * and read back in onCreateViewHolder for inflation.
 */
package app.payment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.base.BaseListAdapter
import app.lang.AppInit
import app.stack.adapter.BaseViewHolder
import app.vip.model.VipSkuDetailEntity
import h.q.s.ViewIds

class PaymentAdapter(context: Context,layout:Int, data: MutableList<VipSkuDetailEntity>) :
    BaseListAdapter<VipSkuDetailEntity, PaymentAdapter.PaymentHolder>(context,layout,data) {

    class PaymentHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvDiscount = itemView.findViewById<TextView>(ViewIds.f1)
        val tvTitle = itemView.findViewById<TextView>(ViewIds.h1)
        val tvPrice = itemView.findViewById<TextView>(ViewIds.g1)
        val tvNote = itemView.findViewById<TextView>(ViewIds.e1)
        val tvOption = itemView.findViewById<TextView>(ViewIds.d1)
        val option : TextView
            get() = tvOption
        val price : TextView
            get() = tvPrice

        fun bind(pos:Int,paymentEntity: VipSkuDetailEntity) {
            tvDiscount.visibility =
                if (paymentEntity.showDiscountRate) View.VISIBLE else View.GONE
            tvDiscount.text = paymentEntity.discount
            tvTitle.text = paymentEntity.vipTime
            tvPrice.text = "${AppInit.getString3(30249)} ${paymentEntity.vipNewPriceStr}"
            tvNote.text = paymentEntity.vipName
            // Every bind clears both highlights, so a recycled view does not carry an old
            // selection; in this file only the click handler sets them back to true.
            tvOption.isSelected = false
            tvPrice.isSelected = false
        }
    }
    /**
     * The public getter has a private setter, so the listener can only be assigned through
     * setOnItemClickListener, which also stores the group index passed back on each click.
     */
    var onItemClickListener: ((Int,Int) -> Unit)? = null
        private set
    private var groupIndex: Int = 0
    init {
        setContext(context)
        setSelectedPosition(layout)
        setData(data)
    }

    fun setOnItemClickListener(
        groupIndex: Int,
        onclick: (Int,Int) -> Unit
    ) {
        this.onItemClickListener = onclick
        this.groupIndex = groupIndex
    }

    private fun bindHolder(holder: PaymentAdapter.PaymentHolder, position: Int, data: VipSkuDetailEntity) {
        holder.bind(position,data)
        // The selection and both callbacks happen in a single handler, so a programmatic
        // performClick goes through the same path as a real tap.
        holder.itemView.setOnClickListener {
            // 如果已经选中了，直接返回
            if (holder.option.isSelected) return@setOnClickListener
            // 设置当前选中的
            holder.option.isSelected = true
            // The option's selected state doubles as the guard above, so a second tap on the same
            // option fires no callbacks.
            holder.price.isSelected = true
            // 回调通知外部
            onItemClickListener?.invoke(groupIndex,position)

            // 触发点击事件
            data.onTap.invoke(position,data)
        }
    }

    override fun onBindViewHolder(holder: PaymentAdapter.PaymentHolder, position: Int) {
        val payment = getData()[position]
        // 默认选中
        if (hasFooter() && position == getFooterCount()){
            // Example: with the footer flag set and footer count 2, row 2 is bound and then
            // clicked in code, which highlights it and fires both callbacks just as a user tap
            // would.
            bindHolder(holder,position,payment)
            // 触发点击事件
            holder.itemView.performClick()
            // Clearing the flag here means later rebinds of this row, such as scrolling back or a
            // notifyItemChanged, do not click it again.
            setHasFooter(false)
        } else bindHolder(holder,position,payment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentAdapter.PaymentHolder {
        return PaymentHolder(inflateItemView(parent, getSelectedPosition()))
    }

}
