/*
 * Holds five event channels in a ViewModel, carrying pair, string, toast, URL and boolean payloads
 * wrapped in SharedViewModelBean. Each channel is a private ObservableValue exposed through a
 * getter that returns that same instance, so observers see whatever is set on it. createBean wraps
 * a payload with its publisher and event id, and callers then place the result on a channel.
 */
package app.event

import androidx.lifecycle.ViewModel
import app.livedata.ObservableValue

class EventViewModel : ViewModel() {
    private val mapEvents = ObservableValue<SharedViewModelBean<Pair<String, Int>>>()
    val mapEventsView: ObservableValue<SharedViewModelBean<Pair<String, Int>>>
        get() = mapEvents

    private val stringEvents = ObservableValue<SharedViewModelBean<String>>()
    val stringEventsView: ObservableValue<SharedViewModelBean<String>>
        get() = stringEvents

    private val toastEvents = ObservableValue<SharedViewModelBean<String>>()
    val toastEventsView: ObservableValue<SharedViewModelBean<String>>
        get() = toastEvents

    private val urlEvents = ObservableValue<SharedViewModelBean<String>>()
    val urlEventsView: ObservableValue<SharedViewModelBean<String>>
        get() = urlEvents

    private val boolEvents = ObservableValue<SharedViewModelBean<Boolean>>()
    val boolEventsView: ObservableValue<SharedViewModelBean<Boolean>>
        get() = boolEvents

    /** The start-up tasks' name for [boolEventsView]. */
    fun getLiveData(): ObservableValue<SharedViewModelBean<Boolean>> = boolEvents

    /**
     * This only builds the bean and posts nothing, so the caller must set the result on one of the
     * channels itself.
     */
    fun <T> createBean(publisher: Int, eventId: Int, data: T): SharedViewModelBean<T> {
        return SharedViewModelBean(publisher, eventId, data)
    }
}
