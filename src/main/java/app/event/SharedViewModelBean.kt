/*
 * An event envelope that tags a payload with the ids of its publisher and its event.
 */
package app.event

data class SharedViewModelBean<T>(
    val publisher: Int,
    val eventId: Int,
    val data: T
)
