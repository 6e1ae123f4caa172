/*
 * Shows one tappable title per category in a RecyclerView and reports the tapped row's tabId to
 * the onCategoryPick callback. Rows are inflated from the category item layout. Each holder is
 * rebound to items[position], so a tap reports the tabId of the row's current data.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.LayoutIds
import app.ViewIds
import app.roam.state.RoamCategoryItemState
import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder

open class CategoryAdapter(
    listData: List<RoamCategoryItemState>,
    val onCategoryPick: (String) -> Unit
) : BaseRecyclerAdapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * The working list drives getItemCount and binding. Clearing it empties the list, while
     * sourceData still refers to the list passed in.
     */
    val items = mutableListOf<RoamCategoryItemState>()
    val sourceData: List<RoamCategoryItemState>

    init {
        items.addAll(listData)
        sourceData = listData
    }

    fun clearItems() {
        items.clear()
    }

    fun initItemView(mView: View?) {}

    open class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(ViewIds.categoryTitle)
        /**
         * Read at click time rather than captured, so a recycled holder reports the tabId from its
         * latest bind.
         */
        var categoryName: String = ""

        fun bind(data: RoamCategoryItemState, notify: (String) -> Unit) {
            categoryName = data.tabId
            titleView.text = data.title
            //防止复用
            titleView.setOnClickListener(null)
            titleView.setOnClickListener { v: View? -> notify(categoryName) }
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position], onCategoryPick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = inflateItemView(parent, LayoutIds.categoryItem)
        initItemView(itemView)
        return CategoryViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
