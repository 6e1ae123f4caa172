/*
 * Base class for these adapters. It holds the context, the row layout id and the item list,
 * reports items.size as the item count, and forwards clicks from ItemClickHandler to
 * itemClickListener.
 */
package app.task.adapter.base

import android.content.Context
import android.view.View
import app.stack.adapter.BaseRecyclerAdapter as BaseRecyclerViewAdapter
import app.stack.adapter.BaseViewHolder

/**
 * RecyclerView.Adapter基类
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(
    val context: Context,
    val layoutResId: Int,
    data: List<T>?
) : BaseRecyclerViewAdapter<VH>() {

    /**
     * Null data becomes an empty list, so the item count starts at 0.
     */
    var items: List<T> = data ?: mutableListOf()

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemClickHandler(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Throws NullPointerException if no listener has been set.
            itemClickListener!!.onItemClick(v, position)
        }
    }
}
