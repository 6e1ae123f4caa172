package app.util

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.core.base.event.bus.EventBus
import app.event.EventViewModel
import app.event.SharedViewModelBean
import app.lifecycle.CountdownTimer
import app.util.event.BookStatusEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.click.ClickDebouncer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun sharedEventsReachTheStartupObserverOnTheMainThread() {
        val model = EventViewModel()
        val seen = mutableListOf<Boolean?>()
        model.getLiveData().observeForever { seen.add(it.data) }
        val poster = Thread { model.boolEventsView.postValue(SharedViewModelBean(1, 2, true)) }
        poster.start()
        poster.join()
        assertTrue(seen.isEmpty())
        idle()
        assertEquals(listOf<Boolean?>(true), seen)
    }

    @Test
    fun debounceBlocksTheSameViewInsideItsWindowOnly() {
        // the window is measured on the wall clock
        val a = View(activity)
        val b = View(activity)
        assertFalse(ClickDebouncer.checkDebounce(a, 1000))
        assertTrue(ClickDebouncer.isFastClick(a))
        assertFalse(ClickDebouncer.checkDebounce(b, 1000))
        assertFalse(ClickDebouncer.checkDebounce(a, 1000))
        assertTrue(ClickDebouncer.isRapidClick(a, 300))
        Thread.sleep(350)
        assertFalse(ClickDebouncer.isRapidClick(a, 300))
    }

    @Test
    fun actionIsEnabledOnlyWhileEveryFieldHoldsText() {
        val name = EditText(activity)
        val password = EditText(activity)
        var enabled: Boolean? = null
        EditTextWatcher.lazyInstance.bind(object : EditTextWatcher.Listener {
            override fun setEnabled(enabled2: Boolean) {
                enabled = enabled2
            }
        }, listOf(name, password))
        name.setText("a")
        assertEquals(false, enabled)
        password.setText("b")
        assertEquals(true, enabled)
        name.setText("")
        assertEquals(false, enabled)

        var single: Boolean? = null
        val watcher = EditTextWatcher(name, object : EditTextWatcher.Callback {
            override fun setEnabled(enabled2: Boolean) {
                single = enabled2
            }
        })
        watcher.onGlobalLayout()
        assertEquals(false, single)
        name.setText("x")
        watcher.onGlobalLayout()
        assertEquals(true, single)
    }

    @Test
    fun serverTimeRunsOnFromTheLastUpdate() {
        val timer = CountdownTimer.getInstance()
        timer.update(5_000_000L)
        Thread.sleep(50)
        assertTrue(timer.sessionTime - 5_000_050L in 0L..1000L)
        timer.update(0)
        assertTrue(System.currentTimeMillis() - timer.sessionTime in 0L..1000L)
    }

    class Subscriber {
        val received = mutableListOf<BookStatusEvent>()
        fun onBookStatus(event: BookStatusEvent) {
            received.add(event)
        }
    }

    @Test
    fun postedEventsReachRegisteredSubscribersOnTheMainThread() {
        val subscriber = Subscriber()
        EventBus.register(subscriber)
        EventBus.post(BookStatusEvent("b1", 90001))
        EventBus.post("not a book event")
        assertEquals(listOf(BookStatusEvent("b1", 90001)), subscriber.received)

        val poster = Thread { EventBus.post(BookStatusEvent("b2", 90002)) }
        poster.start()
        poster.join()
        assertEquals(1, subscriber.received.size)
        idle()
        assertEquals("b2", subscriber.received[1].bookId)

        EventBus.unregister(subscriber)
        EventBus.post(BookStatusEvent("b3", 90001))
        assertEquals(2, subscriber.received.size)
    }
}
