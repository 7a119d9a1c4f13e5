package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent
import org.joda.time.DateTime

/**
 * The cinema's business day, which starts at the business start time (e.g. 03:00) rather than at
 * midnight: a session at 01:00 belongs to the day before.
 */
interface IBusinessCalendar {
    /** The business day start time of the settings (00:00:00 when unset). */
    fun startTimeOfBusinessDay(): BusinessTimeComponent

    /** The instant at which the business day holding [dateTime] starts. */
    fun startOfBusinessDay(dateTime: DateTime): DateTime

    /** The business day holding [dateTime], as that date at midnight; a value already at midnight is that day. */
    fun asBusinessDay(dateTime: DateTime): DateTime

    /** The date of the business day holding [dateTime]. */
    fun startOfBusinessDateComponent(dateTime: DateTime): BusinessDateComponent
}
