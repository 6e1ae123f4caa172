package app.stack.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 内置了 RecyclerView.ViewHolder 的实现
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
