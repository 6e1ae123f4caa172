/*
 * Gives subclass adapters a helper that inflates an item layout with the parent's context and
 * layout params but without attaching it, since RecyclerView adds item views itself.
 */
package app.stack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 使用这个 Adapter 可以简化 ViewHolder 的构建
 */
abstract class BaseRecyclerAdapter<T : BaseViewHolder> : RecyclerView.Adapter<T>() {

    /**
     * 通过布局 ID，返回一个用于设置到 ViewHolder 里的 View
     */
    fun inflateItemView(parent: ViewGroup, @LayoutRes layoutResId: Int): View {
        return LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
    }
}
