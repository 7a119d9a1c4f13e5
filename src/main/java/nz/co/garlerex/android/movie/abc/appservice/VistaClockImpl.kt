/*
 * Supplies the current time from Joda's default clock and time zone.
 */
package nz.co.garlerex.android.movie.abc.appservice

import org.joda.time.DateTime

class VistaClockImpl : VistaClock {
    override fun getNow(): DateTime = DateTime.now()
}
