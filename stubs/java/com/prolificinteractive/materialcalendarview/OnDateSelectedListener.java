/*
 * Stand-in for material-calendarview (com.prolificinteractive:material-calendarview 1.4.x): the versions on
 * Maven Central need the old Android support library, which the registry does not serve, and the AndroidX
 * ones are on JitPack only. Only the members the app calls.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
