/*
 * Doubly linked list that only grows at the tail and counts its elements; clear drops all nodes at
 * once.
 */
package collections.linked

/**
 * 双链表实现的队列，从 tail 入队
 */
class LinkedQueue<E> {

    var head: LinkedNode<E>? = null
    var tail: LinkedNode<E>? = null
    var size = 0

    /**
     * 入队（adds to tail）
     */
    fun enqueue(o: E) {
        // An empty queue (head null) makes the new node both head and tail.
        val node = if (head == null) {
            LinkedNode(data = o).also { head = it }
        } else {
            // Otherwise link both ways: the new node points back to the old tail, and the old tail
            // points forward to it.
            LinkedNode(prev = tail, data = o).also { tail?.next = it }
        }
        tail = node
        size++
    }

    /**
     * 清空队列
     */
    fun clear() {
        size = 0
        head = null
        tail = null
    }
}
