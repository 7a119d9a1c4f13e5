/*
 * Measures elapsed minutes from a start time taken from Now, so tests can fix the clock.
 */
package nz.co.garlerex.android.movie.abc.utils

/**
 * Marks when cached data was stored; it has timed out once the given minutes have passed since
 * [start]. A timeout that was never started has always timed out.
 */
class Timeout {
    private var startMillis: Long? = null
    private var minutes: Int = 0

    fun start() {
        startMillis = Now.get().millis
    }

    fun start(minutes: Int) {
        this.minutes = minutes
        start()
    }

    /**
     * Uses the minutes given to [start].
     */
    fun hasTimedOut(): Boolean = hasTimedOut(minutes)

    fun hasTimedOut(minutes: Int): Boolean {
        val started = startMillis ?: return true
        // The product is a Long, e.g. 5 minutes is 300000 ms; with 0 minutes, a started timeout
        // has timed out at once.
        return Now.get().millis - started >= minutes * 60_000L
    }
}
