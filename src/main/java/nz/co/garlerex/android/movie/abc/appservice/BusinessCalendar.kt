/*
 * Turns clock times into business days, which start at a configured time of day rather than at
 * midnight. Every other method here is derived from startOfBusinessDay.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.BusinessSettings
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent
import org.joda.time.DateTime

class BusinessCalendar @Inject constructor(private val businessSettings: BusinessSettings) : IBusinessCalendar {

    /**
     * When the setting yields no time, midnight is used.
     */
    override fun startTimeOfBusinessDay(): BusinessTimeComponent =
        BusinessTimeComponent.fromString(businessSettings.startTimeOfDay) ?: BusinessTimeComponent(0, 0, 0)

    /**
     * Example: with a 06:00 start, 03:00 on the 5th gives 06:00 on the 4th, and 09:00 on the 5th
     * gives 06:00 on the 5th.
     */
    override fun startOfBusinessDay(dateTime: DateTime): DateTime {
        val start = startTimeOfBusinessDay()
        val sameDayStart = dateTime.withTimeAtStartOfDay()
            .plusHours(start.hour).plusMinutes(start.minute).plusSeconds(start.second)
        // Before the start time the business day is still the previous one.
        return if (dateTime.isBefore(sameDayStart)) sameDayStart.minusDays(1) else sameDayStart
    }

    /**
     * A time exactly at midnight is returned unchanged. Any other time gives its business day's
     * date at midnight; with a 06:00 start, 03:00 on the 5th gives midnight on the 4th.
     */
    override fun asBusinessDay(dateTime: DateTime): DateTime =
        if (dateTime.millisOfDay == 0) dateTime else startOfBusinessDay(dateTime).withTimeAtStartOfDay()

    override fun startOfBusinessDateComponent(dateTime: DateTime): BusinessDateComponent =
        startOfBusinessDay(dateTime).let { BusinessDateComponent(it.year, it.monthOfYear, it.dayOfMonth) }
}
