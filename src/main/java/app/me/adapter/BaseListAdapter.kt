/*
 * Base for list adapters: it holds a context, a layout id and a list of items, and the item count
 * is always the list size. Row clicks pass through a debounce check before they reach the optional
 * listener, along with the position each ItemClickListener captured.
 */
package app.me.adapter

import android.content.Context
import android.view.View
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder
import ui.click.ClickDebouncer

abstract class BaseListAdapter<T>(mContext: Context, var layoutId: Int, data: List<T>?) :
    BaseRecyclerAdapter<BaseViewHolder>() {

    var context: Context? = mContext

    var data: List<T> =
        data ?: mutableListOf()
    var listener: OnItemClickListener? = null

    fun updateData(newData: List<T>?) {
        // A null argument keeps the current list. Nothing here notifies the view of the change.
        newData?.let { this.data = it } // 仅当newData不为null时更新数据
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // 点击经过防抖判断后回调条目点击监听
    inner class ItemClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickDebouncer.checkDebounce(v)) {
                // The listener must be set before any click gets past the debounce, because it is
                // dereferenced with !!.
                listener!!.onItemClick(v, position)
            }
        }
    }

    interface OnItemClickListener {
        /**
         * 当某项被点击时回调
         * @param view 被点击的视图
         * @param position 点击位置
         */
        fun onItemClick(view: View, position: Int)
    }
}
