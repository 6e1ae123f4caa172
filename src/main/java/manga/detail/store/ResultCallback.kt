/*
 * Reports each result with its position, and completion with a success flag.
 */
package manga.detail.store

interface ResultCallback<T> {
    fun onItem(position: Int, response: T)
    fun onComplete(isSuccess: Boolean)
}
