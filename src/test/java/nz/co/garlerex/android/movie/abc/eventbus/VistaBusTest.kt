/*
 * Checks the app's event bus, which serves both Otto-annotated and greenrobot EventBus-annotated
 * subscribers through one register, post and unregister. Posts made off the main thread are
 * delivered on the main looper, so nothing arrives until that looper runs. A registered Otto
 * producer hands its current event to each new subscriber.
 */
package nz.co.garlerex.android.movie.abc.eventbus

import android.app.Application
import android.os.Looper
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterReadyEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.NetworkStateChangeEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VistaBusTest {

    class OttoSubscriber {
        val events = mutableListOf<Any>()
        @com.squareup.otto.Subscribe
        fun onFilterReady(event: FilterReadyEvent) { events += event }
    }

    class EventBusSubscriber {
        val events = mutableListOf<Any>()
        @org.greenrobot.eventbus.Subscribe
        fun onFilterReady(event: FilterReadyEvent) { events += event }
    }

    /**
     * Otto calls this producer when a subscriber for NetworkStateChangeEvent registers.
     */
    class Producer {
        @com.squareup.otto.Produce
        fun produce() = NetworkStateChangeEvent(NetworkStateChangeEvent.NetworkState.QUIET)
    }

    class NetworkSubscriber {
        val events = mutableListOf<Any>()
        @com.squareup.otto.Subscribe
        fun onNetwork(event: NetworkStateChangeEvent) { events += event }
    }

    @Test
    fun eventsReachBothKindsOfSubscriberOnTheMainThread() {
        val bus = VistaBus()
        val otto = OttoSubscriber()
        val eventBus = EventBusSubscriber()
        bus.register(otto)
        bus.register(eventBus)

        // The post is made from a worker thread, and join ensures it has been made before the
        // check.
        val thread = Thread { bus.post(FilterReadyEvent()) }
        thread.start()
        thread.join()
        // Nothing is delivered yet because delivery is queued on the main looper, which
        // Robolectric runs only when idled.
        assertEquals(0, otto.events.size)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, otto.events.size)
        assertEquals(1, eventBus.events.size)
        // After unregistering, a further post reaches neither subscriber.
        bus.unregister(otto)
        bus.unregister(eventBus)
        bus.post(FilterReadyEvent())
        assertEquals(1, otto.events.size)
        assertEquals(1, eventBus.events.size)
    }

    @Test
    fun aNewSubscriberGetsTheProducedState() {
        val bus = VistaBus()
        bus.register(Producer())
        val subscriber = NetworkSubscriber()

        bus.register(subscriber)

        // The produced event is delivered during register itself; the comparison relies on the
        // event's equality.
        assertEquals(listOf(NetworkStateChangeEvent(NetworkStateChangeEvent.NetworkState.QUIET)), subscriber.events)
    }
}
