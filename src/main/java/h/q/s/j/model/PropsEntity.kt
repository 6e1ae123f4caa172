/*
 * Holds one prop entry, built by the repository from a goods item; only the count is mutable, so
 * it can change after the entry is built.
 */
package h.q.s.j.model

data class PropsEntity(
    val ItemId: String,
    val propsId: String,
    val propsType: Int,
    val propsIconUrl: String,
    val propsIconResId: Int,
    val propsDes: String,
    var propsCount: Int,
    val propsContentCount: Int,
    val propsCanBeUsed: Boolean
) {

    /**
     * Lists every constructor field by name, in declaration order.
     */
    override fun toString(): String {
        return "PropsEntity(ItemId=$ItemId, propsId=$propsId, propsType=$propsType, propsIconUrl=$propsIconUrl, propsIconResId=$propsIconResId, propsDes=$propsDes, propsCount=$propsCount, propsContentCount=$propsContentCount, propsCanBeUsed=$propsCanBeUsed)"
    }
}
