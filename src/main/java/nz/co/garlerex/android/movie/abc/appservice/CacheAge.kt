/*
 * Keeps one Timeout per key in a HashMap. put and the index setter both replace the key's previous
 * timeout.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.utils.Timeout

/**
 * When each cached entry (by key) was stored. An entry is fresh until its [Timeout] runs out; an
 * unknown key is never fresh.
 */
class CacheAge {
    private val timeouts = HashMap<String, Timeout>()

    operator fun set(key: String, timeout: Timeout) {
        timeouts[key] = timeout
    }

    fun put(key: String, timeout: Timeout) = set(key, timeout)

    /** Fresh by the minutes the entry's timeout was started with. */
    fun isFresh(key: String): Boolean = timeouts[key]?.hasTimedOut() == false

    /**
     * Uses a minutes count from the caller instead of the timeout's own; an unknown key still
     * gives false.
     */
    fun isFresh(key: String, minutes: Int): Boolean = timeouts[key]?.hasTimedOut(minutes) == false

    fun clear() = timeouts.clear()
}
