/*
 * Adapter base that keeps a full list of SectionItem entries and a visible subset, and can take
 * single items out of view and restore them later. setItems fills both lists with the same items.
 * hideItem moves an item from the visible list into hiddenItems, keyed by its index in the full
 * list plus one, and showItem takes it back out and notifies an insertion. Item count and view
 * types come from the visible list, and each item's type is its view type.
 */
package app.adapter.base

import app.stack.adapter.BaseRecyclerAdapter
import app.stack.adapter.BaseViewHolder

abstract class SectionAdapter<T, VH : BaseViewHolder> : BaseRecyclerAdapter<VH>() {
    /**
     * LinkedHashMap keeps hidden entries in the order they were hidden.
     */
    private val hiddenItems = LinkedHashMap<Int, SectionItem<T>>()
    private val visibleItems = ArrayList<SectionItem<T>>()
    private val allItems = ArrayList<SectionItem<T>>()

    /**
     * True only when the item is in the full list and its index plus one is a key in hiddenItems;
     * an item absent from allItems gives false.
     */
    open fun isItemHidden(item: SectionItem<T>) =
        allItems.indexOf(item).takeIf { it != -1 && hiddenItems.containsKey(it + 1) } != null

    // Hidden-item keys and adapter positions are one past the list indexes
    fun hideItem(item: SectionItem<T>): Boolean {
        val indexInAllItems = allItems.indexOf(item)
        val indexInVisible = visibleItems.indexOf(item)
        // Returns false without change when the item is missing from either list, such as one that
        // is already hidden.
        if (indexInAllItems == -1 || indexInVisible == -1) return false

        val adapterPos = indexInVisible + 1
        val removedItem = visibleItems.removeAt(adapterPos)
        hiddenItems[indexInAllItems + 1] = removedItem
        notifyItemRemoved(adapterPos)
        return true
    }

    fun showItem(item: SectionItem<T>): Boolean {
        val indexInAllItems = allItems.indexOf(item)
        val indexInVisible = visibleItems.indexOf(item)
        val indexInGroup = indexInAllItems + 1
        val adapterPos = indexInVisible + 1
        if (indexInGroup == -1 || !hiddenItems.containsKey(indexInGroup)) return false

        val showItem = hiddenItems.remove(indexInGroup)
        showItem?.let { getVisibleItems().add(adapterPos, it) }
        notifyItemInserted(adapterPos)
        return true
    }

    fun getItem(index: Int): SectionItem<T>? {
        // Returns null when index is past the end, e.g. index 3 with three items.
        return allItems.takeIf { allItems.size - 1 >= index }?.get(index)
    }

    fun getHiddenItems(): MutableMap<Int, SectionItem<T>> = hiddenItems

    fun getVisibleIndex(itemData: SectionItem<T>) = visibleItems.indexOf(itemData)

    fun getVisibleItems(): MutableList<SectionItem<T>> = visibleItems

    /**
     * Resets both lists to the same contents; hiddenItems is not cleared here.
     */
    open fun setItems(dataList: List<SectionItem<T>>) {
        visibleItems.clear()
        allItems.clear()
        visibleItems.addAll(dataList)
        allItems.addAll(dataList)
    }

    override fun getItemCount() = visibleItems.size

    override fun getItemViewType(position: Int): Int {
        // With no visible items, the base class view type is used.
        if (visibleItems.isEmpty()) return super.getItemViewType(position)
        return visibleItems[position].type
    }

    /**
     * Equality and hash cover indexInGroup, type and data, so indexOf in the lists matches items
     * by value, not identity.
     */
    class SectionItem<D>(val indexInGroup: Int, val type: Int, val data: D) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionItem<*>) return false
            if (indexInGroup != other.indexInGroup) return false
            if (type != other.type) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            var result = indexInGroup
            result = 31 * result + type
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "WalletGroupBean(indexInGroup=$indexInGroup, type=$type, data=$data)"
        }
    }
}
