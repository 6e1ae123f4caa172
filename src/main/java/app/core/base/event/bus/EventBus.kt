package app.core.base.event.bus

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * App-wide event bus. A subscriber receives, on the main thread, every posted event that one of
 * its public one-argument methods can take; subscribers without such a method receive nothing.
 */
object EventBus {

    private val subscribers = LinkedHashSet<Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getInstance(): EventBus = this

    @JvmStatic
    fun register(subscriber: Any) {
        synchronized(subscribers) { subscribers.add(subscriber) }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        synchronized(subscribers) { subscribers.remove(subscriber) }
    }

    fun subscribe(subscriber: Any) = register(subscriber)

    fun unsubscribe(subscriber: Any) = unregister(subscriber)

    @JvmStatic
    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event)
        } else {
            mainHandler.post { deliver(event) }
        }
    }

    private fun deliver(event: Any) {
        val targets = synchronized(subscribers) { subscribers.toList() }
        for (subscriber in targets) {
            for (method in handlersOf(subscriber, event)) {
                method.invoke(subscriber, event)
            }
        }
    }

    private fun handlersOf(subscriber: Any, event: Any): List<Method> =
        subscriber.javaClass.methods.filter {
            it.parameterTypes.size == 1 && it.parameterTypes[0] != Any::class.java &&
                !Modifier.isStatic(it.modifiers) && it.declaringClass.name.let { n ->
                    !n.startsWith("android.") && !n.startsWith("androidx.") && !n.startsWith("java.")
                } && it.parameterTypes[0].isInstance(event)
        }
}
