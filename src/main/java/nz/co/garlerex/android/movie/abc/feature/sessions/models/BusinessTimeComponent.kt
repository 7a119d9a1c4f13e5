/*
 * Models a time of day whose hour can go past 23, so times after midnight can sort within the
 * preceding business day.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models
import org.joda.time.DateTime
import org.joda.time.LocalTime


data class BusinessTimeComponent(val hour: Int, val minute: Int, val second: Int) : Comparable<BusinessTimeComponent> {

    // Times before the business day start are moved past midnight (hour + 24).
    fun adjustByBusinessDate(businessDayAdjustment: BusinessTimeComponent, early: Boolean = false): BusinessTimeComponent =
            if (this < businessDayAdjustment || this == businessDayAdjustment && !early) {
                BusinessTimeComponent(hour + 24, minute, second)
            } else {
                this
            }

    fun toLocalTime() = LocalTime(hour, minute, second)

    override fun compareTo(other: BusinessTimeComponent): Int = when {
        hour != other.hour -> hour.compareTo(other.hour)
        minute != other.minute -> minute.compareTo(other.minute)
        else -> second.compareTo(other.second)
    }

    companion object {

        fun fromString(time: String?): BusinessTimeComponent? {
            // A null string is treated as empty and non-numeric parts are dropped, so only three
            // numeric parts, such as "14:05:00", give a value.
            val list = (time ?: "").split(":").mapNotNull { it.toIntOrNull() }
            return if (list.size == 3)
                BusinessTimeComponent(list[0], list[1], list[2])
            else null
        }

        fun fromDateTime(dateTime: DateTime) =
                BusinessTimeComponent(dateTime.hourOfDay, dateTime.minuteOfHour, dateTime.secondOfMinute)
    }
}
