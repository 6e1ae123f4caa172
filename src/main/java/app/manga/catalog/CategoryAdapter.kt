/*
 * Shows manga category tags in a RecyclerView and reports each tap as (position, tag name) through
 * the constructor callback. The list is filled through setCategories. Each bind writes the tag
 * name into the row's text view and stores the position and name in the holder. The click
 * listener, attached once when the holder is created, reads those stored values. Taps that fall
 * inside the ClickDebouncer window are dropped.
 */
package app.manga.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.click.ClickDebouncer
import app.core.manga.CommonIds
import app.core.manga.CommonLayouts
import app.manga.bookinfo.MangaBookTagInfo

/**
 * Adapter for manga category tags
 */
class CategoryAdapter(
    onclick: (Int, String) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    // Category click callback
    private val onCategoryClick: (Int, String) -> Unit = onclick
    private val categories = mutableListOf<MangaBookTagInfo>()

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val tagInfo = categories[position]
        holder.nameView.text = tagInfo.tagName
        // Refreshes the holder's stored values on every bind, because the listener set in
        // onCreateViewHolder stays with the holder as it moves between positions.
        holder.bind(position, tagInfo.tagName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(CommonLayouts.manga_recyclerview_repeat_item1, parent, false)
        val holder = CategoryViewHolder(view)

        holder.itemView.setOnClickListener {
            if (!ClickDebouncer.checkDebounce(it)) {
                val index = holder.getIndex()
                val tag = holder.tag
                onCategoryClick(index, tag)
            }
        }
        return holder
    }

    /**
     * Replaces the contents without calling any notify method, so the rows only change when the
     * adapter is next refreshed.
     */
    fun setCategories(newData: List<MangaBookTagInfo>) {
        categories.clear()
        categories.addAll(newData)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    // Holder for a category item
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(CommonIds.tvCategoryName)

        private var selectedIndex = 0
        var tag: String = ""
            private set

        fun bind(selectIndex: Int, tagName: String) {
            selectedIndex = selectIndex
            tag = tagName
        }

        fun getIndex(): Int {
            return selectedIndex
        }
    }
}
