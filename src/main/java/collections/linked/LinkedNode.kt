/*
 * Doubly linked node whose neighbour links stay mutable while its payload is fixed.
 */
package collections.linked

/**
 * 通用链表节点，供 LinkedQueue 使用
 */
class LinkedNode<E>(
    var prev: LinkedNode<E>? = null,
    val data: E,
    var next: LinkedNode<E>? = null
) {
    val hasNext: Boolean get() = next != null
    val hasPrev: Boolean get() = prev != null
}
