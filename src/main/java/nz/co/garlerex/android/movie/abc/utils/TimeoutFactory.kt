/*
 * Makes Timeout instances, injectable so callers can be given a substitute in tests.
 */
package nz.co.garlerex.android.movie.abc.utils

import com.google.inject.Inject

class TimeoutFactory @Inject constructor() {

    fun create(): Timeout = Timeout()

    /**
     * A timeout started now that runs out after [minutes].
     */
    fun start(minutes: Int): Timeout = Timeout().apply { start(minutes) }
}
