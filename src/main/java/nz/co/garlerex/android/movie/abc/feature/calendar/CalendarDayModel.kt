package nz.co.garlerex.android.movie.abc.feature.calendar

/** One day of the day strip, as calendar_day_item shows it. */
data class CalendarDayModel(val label: CharSequence, val isSelected: Boolean, val isEnabled: Boolean)
