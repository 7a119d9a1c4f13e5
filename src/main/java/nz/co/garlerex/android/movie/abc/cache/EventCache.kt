/*
 * Events queue under this object's lock until postCachedEvents hands them to the injected bus in
 * arrival order.
 */
package nz.co.garlerex.android.movie.abc.cache

import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface

/**
 * Holds bus events that must wait for a visible activity; they are posted when one resumes.
 */
@Singleton
class EventCache @Inject constructor(private val bus: BusInterface) {

    private val events = mutableListOf<Any>()

    @Synchronized
    fun cacheEvent(event: Any) {
        events.add(event)
    }

    /**
     * Posts the held events in the order they came, once each.
     */
    fun postCachedEvents() {
        // The list is emptied under the lock and posted outside it, so events cached meanwhile,
        // even by a subscriber, wait for the next call.
        val pending = synchronized(this) { events.toList().also { events.clear() } }
        pending.forEach { bus.post(it) }
    }
}
