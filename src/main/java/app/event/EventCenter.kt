package app.event

import android.app.Activity

/**
 * Account events the login screens announce on the app's event bus: a finished log-in and a new
 * session. Subscribers take the event object with the activity that sent it.
 */
object EventCenter {

    class Event(val type: Any, val activity: Activity)

    object Login {
        fun dispatch(activity: Activity) = EventBus.post(Event(this, activity))
    }

    object Session {
        fun dispatch(activity: Activity) = EventBus.post(Event(this, activity))
    }
}
