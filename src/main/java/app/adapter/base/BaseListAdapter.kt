/*
 * Base RecyclerView adapter that holds a data list, a layout resource id and plain state fields
 * that subclasses read and write through getters and setters: footer flag and count, selected
 * position and context. Row clicks go through ItemClickListener, which debounces them and forwards
 * the position it was created with to the registered OnItemClickListener.
 */
package app.adapter.base

import android.content.Context
import android.view.View
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import ui.click.ClickDebouncer

abstract class BaseListAdapter<T, VH : BaseViewHolder>(
    mContext: Context, layoutResId: Int, data: List<T>?
) : BaseRecyclerAdapter<VH>() {
    private var hasFooter = false
    private var footerCount = 0
    private var selectedPosition = 0
    private var itemClickListener: OnItemClickListener? = null
    private val layoutResId: Int
    private var data: List<T>
    private var context: Context? = null

    init {
        this.layoutResId = layoutResId
        // A null list is replaced by an empty ArrayList, so getData and getItemCount never see
        // null.
        this.data = data ?: ArrayList<T>()
    }


    fun hasFooter(): Boolean {
        return hasFooter
    }

    fun getFooterCount(): Int {
        return footerCount
    }

    fun getLayoutResId(): Int {
        return layoutResId
    }


    fun getData(): List<T> {
        return data
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    fun setFooterCount(footerCount: Int) {
        this.footerCount = footerCount
    }

    fun setContext(context: Context?) {
        this.context = context
    }


    fun setData(data: List<T>) {
        this.data = data
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Keeps the position given at construction; setItemClickListener must be called before a click
     * arrives, since onClick dereferences the listener with !!.
     */
    inner class ItemClickListener(position: Int) : View.OnClickListener {
        private val position: Int

        init {
            this.position = position
        }

        override fun onClick(v: View) {
            // The click is forwarded only when ClickDebouncer.checkDebounce returns false for this
            // view.
            if (!ClickDebouncer.checkDebounce(v)) {
                getItemClickListener()!!.onItemClick(v, position)
            }
        }
    }

    /**
     * Counts only data entries; the footer flag and footerCount are not added here.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
