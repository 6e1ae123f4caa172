/*
 * Builds a sectioned payment-method list from SectionItem<VipSkuEntity>. Type 0 rows are
 * collapsible headers, type 1 rows host a nested two-column PaymentAdapter grid, and types 2 and 4
 * show an empty view and a retry view. The current selection lives here as a group index plus an
 * item index. A nested grid click calls onMidItemsClick, which refreshes the previously selected
 * grid row through a partial notify whose payload is the old item index, and then stores the new
 * pair. rebuildDataList must follow each new item list so grids beyond the selected index start
 * collapsed.
 */
package app.payment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.base.SectionAdapter.SectionItem
import app.lang.AppInit
import app.stack.adapter.BaseViewHolder
import app.vip.model.VipSkuEntity
import h.q.s.LayoutIds
import h.q.s.ViewIds

/**
 * 支付方式适配器
 */
class SectionAdapter(
) :
    app.adapter.base.SectionAdapter<VipSkuEntity, BaseViewHolder>() {
    // 选中的 group index
    private var selectedIndex = 1
    // 选中的 item index
    private var subIndex = 0

    /**
     * Set through setOnRetryListener and run when the retry row's text is tapped; while it is
     * null, those taps do nothing.
     */
    private var retryAction: (() -> Unit)? = null

    class SectionItemHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivHeader : ImageView = itemView.findViewById(ViewIds.o0)
        val ivCheck : ImageView = itemView.findViewById(ViewIds.p0)
        val tvLabel : TextView = itemView.findViewById(ViewIds.q0)

        val label: TextView
            get() = tvLabel
        val header: ImageView
            get() = ivHeader
        val checkIcon: ImageView
            get() = ivCheck
    }

    class GridHolder(itemView: View) : BaseViewHolder(itemView) {
        val rvPayments : RecyclerView = itemView.findViewById(ViewIds.t0)
        private var nestedAdapter: PaymentAdapter? = null

        fun bindPayments(
            data: SectionItem<VipSkuEntity>,
            selectedIndex: Int,
            subIndex: Int,
            onClick: (Int, Int) -> Unit
        ) {
            val sku = data.data
            val index = data.indexInGroup
            // A fresh nested adapter is built on every full bind, so refreshNested always reaches
            // the one created most recently for this holder.
            nestedAdapter = PaymentAdapter(itemView.context,
                LayoutIds.k,sku.paymentList.toMutableList())
            nestedAdapter?.setOnItemClickListener(index, onClick)
            // 预选中默认项
            if (selectedIndex == index){
                nestedAdapter?.setHasFooter(true)
                nestedAdapter?.setFooterCount(subIndex)
            }
            rvPayments.adapter = nestedAdapter
            rvPayments.layoutManager = GridLayoutManager(itemView.context, 2)
        }

        /**
         * position is the old item index carried as a payload; rebinding that option clears its
         * highlight, because PaymentHolder.bind resets the selected states.
         */
        fun refreshNested(position: Int) {
            nestedAdapter?.notifyItemChanged(position)
        }
    }

    class EmptyHolder(itemView: View) : BaseViewHolder(itemView)

    class RetryHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvRetry : TextView = itemView.findViewById(ViewIds.s0)
        fun bind(onClick: () -> Unit) {
            tvRetry.text = AppInit.getString3(60182)
            tvRetry.setOnClickListener {
                onClick.invoke()
            }
        }
    }

    /**
     * After setItems, each type 1 item whose list index is above selectedIndex is moved into the
     * hidden map under that index. With selectedIndex 1, grids at indices 2, 3 and so on start
     * collapsed, and an item goes into the map only if it was removed from the visible list.
     */
    fun rebuildDataList(dataList: MutableList<SectionItem<VipSkuEntity>>) {
        setItems(dataList)
        // 默认隐藏列表中超出选中索引的项
        for (i in dataList.indices){
            val item = dataList[i]
            if (i > selectedIndex && dataList[i].type == 1){
                if (getVisibleItems().remove(item)){
                    getHiddenItems()[i] = item
                }
            }
        }
    }

    fun setOnRetryListener(retry: () -> Unit) {
        retryAction = retry
    }

    /**
     * Example: with the selection at (1, 0), a click reporting (3, 2) refreshes option 0 in group
     * 1's grid to un-highlight it, and the selection then becomes (3, 2); re-reporting the same
     * pair refreshes nothing.
     */
    private fun onMidItemsClick(groupIndex: Int, sub: Int) {
        val groupChanged = groupIndex != selectedIndex
        val subChanged = sub != subIndex
        if (groupChanged || subChanged) refreshItemAt(selectedIndex, subIndex)
        selectedIndex = groupIndex
        subIndex = sub
    }
    // 刷新选中项
    fun refreshItemAt(groupIndex: Int, subIndex: Int): Boolean {
        val item = getItem(groupIndex)
        // The row is notified only when a visible index is found; otherwise false is returned and
        // nothing is rebound.
        val itemIndex = item?.let { getVisibleIndex(it) } ?: -1
        if (itemIndex != -1) {
            // subIndex travels as the payload and is read back by the payload overload of
            // onBindViewHolder as the nested position to refresh.
            notifyItemChanged(itemIndex, subIndex)
            return true
        }
        return false
    }

    private fun onMidFailureItemClick() {
        retryAction?.invoke()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // position indexes the visible list, so hidden items never reach this method.
        val item = getVisibleItems()[position]
        when (holder) {
            is SectionItemHolder -> {
                holder.label.text = item.data.payColumnName
                holder.header.setImageResource(item.data.payIconResId)

                holder.itemView.setOnClickListener {
                    // 检查项的折叠状态
                    val isCollapsed = isItemHidden(item)
                    // A tap flips the collapse state; after the tap, the check icon's selected
                    // state is true exactly when the item has just been hidden.
                    if (isCollapsed) {
                        holder.checkIcon.isSelected = false
                        showItem(item)
                    } else {
                        holder.checkIcon.isSelected = true
                        hideItem(item)
                    }
                }
            }

            is GridHolder -> {
                // The grid receives the selection current at bind time, which decides whether its
                // nested adapter preselects an option.
                holder.bindPayments(item,selectedIndex,subIndex,::onMidItemsClick)
            }

            is RetryHolder -> {
                holder.bind(::onMidFailureItemClick)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (holder is GridHolder){
            // Only the first payload is used and it is cast to Int, matching the item index sent
            // by refreshItemAt.
            if (payloads.size > 0){
                holder.refreshNested(payloads[0] as Int)
            }
        }
    }

    /**
     * Any view type other than the four listed below throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 0 分组头, 1 支付项网格, 2 空, 4 重试
        return when (viewType) {
            0 -> SectionItemHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.w,parent,false)
            )
            1 -> GridHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.z,parent,false)
            )
            2 -> EmptyHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.x,parent,false)
            )
            4 -> RetryHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.y,parent,false)
            )
            else -> throw IllegalStateException()
        }
    }
}
