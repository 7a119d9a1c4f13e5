/*
 * Stand-in for material-calendarview (com.prolificinteractive:material-calendarview 1.4.x): the versions on
 * Maven Central need the old Android support library, which the registry does not serve, and the AndroidX
 * ones are on JitPack only. Only the members the app calls.
 */
package com.prolificinteractive.materialcalendarview.format;

import java.util.Calendar;
import java.util.Locale;

/** Short week-day names of the default locale ("Mon", "Tue", ...). */
public class CalendarWeekDayFormatter implements WeekDayFormatter {
    private final Calendar calendar = Calendar.getInstance();

    @Override
    public CharSequence format(int dayOfWeek) {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
