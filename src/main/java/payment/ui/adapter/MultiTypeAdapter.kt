/*
 * Shows payment columns as a sectioned list of plain column rows, rows holding a nested
 * three-column payment grid, empty rows and a retry row. A tap in any nested grid reports its
 * group and child here. The adapter stores that pair and re-notifies the previously selected group
 * with the old child as payload, so only that child rebinds and drops its highlight. A rebound
 * group hands its new grid the child to re-click.
 */
package payment.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.base.SectionAdapter
import app.adapter.base.SectionAdapter.SectionItem
import app.lang.AppInit
import app.res.LayoutIds
import app.res.ViewIds
import app.stack.adapter.BaseViewHolder
import app.util.ImageLoader
import diamond.payment.model.DiamondPaymentColumn

class MultiTypeAdapter : SectionAdapter<DiamondPaymentColumn, BaseViewHolder>() {
    /**
     * Set by setRetryAction; while null, tapping the retry row does nothing.
     */
    private var retryAction: (() -> Unit)? = null
    /**
     * Group index of the last tapped nested child, starting at 1; setDataList also uses it as the
     * cutoff for hiding type-1 items.
     */
    private var headerCount = 1
    /**
     * Child position within that group, handed to the selected group's grid on rebind.
     */
    private var subIndex = 0

    fun setRetryAction(retry: () -> Unit) {
        this.retryAction = retry
    }

    fun setDataList(dataList: List<SectionItem<DiamondPaymentColumn>>) {
        setItems(dataList)
        var index = 0

        while (index < dataList.size) {
            val item = dataList[index]
            // Type-1 items past index headerCount start hidden, stored under their dataList index;
            // with headerCount 1, a type-1 item at index 2 is hidden but one at index 1 is not.
            if (index > headerCount && dataList[index].type == 1) {
                if (getVisibleItems().remove(item)) {
                    getHiddenItems()[index] = item
                }
            }
            index++
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getVisibleItems()[position]

        when (holder) {
            is ItemViewHolder -> {
                holder.getLabelView().text = item.data.payColumnName
                ImageLoader.loadUrlSimple(holder.getIcon(), item.data.payIconUrl)
                holder.itemView.setOnClickListener {
                    onItemClick(item, holder, it)
                }
            }
            is NestedListViewHolder -> holder.bind(item, headerCount, subIndex, ::onMidItemsClick)
            is RetryViewHolder -> {
                holder.bind(::onMidFailureItemClick)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // The only payload sent is the Int child position from clearOldSelection, so only that
        // grid child is refreshed.
        if (holder is NestedListViewHolder && payloads.isNotEmpty()) {
            holder.refreshChild(payloads[0] as Int)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View types 0, 1, 2 and 4 map to row holders; any other value, including 3, throws
        // IllegalStateException.
        return when (viewType) {
            0 -> ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.itemPayColumn, parent, false)
            )
            1 -> NestedListViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.itemPayList, parent, false)
            )
            2 -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.itemPayEmpty, parent, false)
            )
            4 -> RetryViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.itemPayRetry, parent, false)
            )
            else -> throw IllegalStateException()
        }
    }

    /**
     * Example: with (1, 0) stored, tapping child 2 of group 3 notifies group 1's row with payload
     * 0, then stores (3, 2).
     */
    private fun onMidItemsClick(newHeader: Int, newSub: Int) {
        if (newHeader != headerCount || newSub != subIndex) {
            clearOldSelection(headerCount, subIndex)
        }
        headerCount = newHeader
        subIndex = newSub
    }

    /**
     * Returns false without notifying when the old group's item is missing or not visible (index
     * -1).
     */
    private fun clearOldSelection(oldHeader: Int, oldSub: Int): Boolean {
        val oldKey = getItem(oldHeader)
        if (oldKey != null) {
            val index = getVisibleIndex(oldKey)
            if (index != -1) {
                // The old sub index travels as payload so only that child item is refreshed.
                notifyItemChanged(index, oldSub)
                return true
            }
        }
        return false
    }

    /**
     * Toggles the item's hidden state in the base adapter; the check is set after hiding and
     * cleared after showing.
     */
    private fun onItemClick(item: SectionItem<DiamondPaymentColumn>, holder: BaseViewHolder, view: View) {
        val checkView = (holder as ItemViewHolder).getCheckView()
        if (isItemHidden(item)) {
            checkView.isSelected = false
            showItem(item)
        } else {
            checkView.isSelected = true
            hideItem(item)
        }
    }

    private fun onMidFailureItemClick() {
        retryAction?.invoke()
    }

    class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(ViewIds.ivPayColumnIcon)
        private val checkView: ImageView = itemView.findViewById(ViewIds.ivPayColumnCheck)
        private val labelView: TextView = itemView.findViewById(ViewIds.tvPayColumnName)

        fun getCheckView(): ImageView = checkView
        fun getLabelView(): TextView = labelView
        fun getIcon(): ImageView = icon
    }

    class NestedListViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.rvPaymentList)
        private var nestedAdapter: PaymentListAdapter? = null

        fun bind(
            data: SectionItem<DiamondPaymentColumn>,
            headerCount: Int,
            subIndex: Int,
            onClick: (Int, Int) -> Unit
        ) {
            val column = data.data
            val index = data.indexInGroup
            // Each bind builds a new grid adapter from this row's paymentList.
            nestedAdapter = PaymentListAdapter(
                itemView.context,
                LayoutIds.itemPaymentEntity,
                column.paymentList
            ).apply {
                setOnItemClickListener(index, onClick)
                // Only the selected group gets the footer flag, telling its grid to re-click child
                // subIndex when that child binds, which restores the highlight.
                if (headerCount == index) {
                    setHasFooter(true)
                    setFooterCount(subIndex)
                }
            }

            recyclerView.adapter = nestedAdapter
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
        }

        /**
         * Does nothing before the first bind.
         */
        fun refreshChild(position: Int) {
            nestedAdapter?.notifyItemChanged(position)
        }
    }

    class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView)

    class RetryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(ViewIds.tvRetry)

        fun bind(onClick: () -> Unit) {
            textView.text = AppInit.getString3(60182)
            textView.setOnClickListener { onClick() }
        }
    }

}
