package app.modules.user.collection

/** The checked positions of a list, each once. */
class SelectedSet<T> {
    private val items = LinkedHashSet<T>()

    fun add(item: T) = items.add(item)
    fun remove(item: T) = items.remove(item)
    fun contains(item: T) = items.contains(item)
    fun clear() = items.clear()
    fun size() = items.size
    fun isNotEmpty() = items.isNotEmpty()
}
