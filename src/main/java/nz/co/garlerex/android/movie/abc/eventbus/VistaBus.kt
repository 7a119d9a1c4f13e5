/*
 * Puts two event libraries behind one bus. register always adds the subscriber to Otto, and adds
 * it to greenrobot only when it declares greenrobot @Subscribe methods. post moves every event
 * onto the main thread and hands it to Otto first, then greenrobot.
 */
package nz.co.garlerex.android.movie.abc.eventbus

import android.os.Handler
import android.os.Looper
import com.google.inject.Singleton
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import org.greenrobot.eventbus.EventBus

/**
 * Delivers each event on the main thread to the methods annotated with Otto's @Subscribe (Otto's
 * @Produce methods answer new subscribers) and to those annotated with greenrobot's @Subscribe, as
 * the app's subscribers use both.
 */
@Singleton
class VistaBus : BusInterface {

    /**
     * ANY turns off Otto's thread check; post already moves delivery to the main thread.
     */
    private val otto = Bus(ThreadEnforcer.ANY)
    /**
     * Silent when an event has no subscriber, so events that only Otto handles raise no log and no
     * extra event.
     */
    private val eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun register(subscriber: Any) {
        otto.register(subscriber)
        // greenrobot's register throws for a class with no @Subscribe methods and for a second
        // registration, hence both checks.
        if (hasEventBusSubscriberMethods(subscriber) && !eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    override fun unregister(subscriber: Any) {
        otto.unregister(subscriber)
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }

    override fun post(event: Any) {
        // On the main thread delivery is synchronous; from any other thread it is queued, so the
        // caller returns before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event)
        } else {
            mainHandler.post { deliver(event) }
        }
    }

    private fun deliver(event: Any) {
        otto.post(event)
        eventBus.post(event)
    }

    private fun hasEventBusSubscriberMethods(subscriber: Any): Boolean {
        var type: Class<*>? = subscriber.javaClass
        // Walks up the class chain to Any, because an annotated method may be declared in a
        // superclass.
        while (type != null && type != Any::class.java) {
            if (type.declaredMethods.any { it.isAnnotationPresent(org.greenrobot.eventbus.Subscribe::class.java) }) return true
            type = type.superclass
        }
        return false
    }
}
