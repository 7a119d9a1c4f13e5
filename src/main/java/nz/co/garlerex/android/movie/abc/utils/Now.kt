/*
 * Gives the current time through one call, so tests can fix it.
 */
package nz.co.garlerex.android.movie.abc.utils

import org.joda.time.DateTime

/**
 * The current time, read from Joda's clock so tests can fix it with DateTimeUtils.
 */
object Now {
    fun get(): DateTime = DateTime.now()
}
