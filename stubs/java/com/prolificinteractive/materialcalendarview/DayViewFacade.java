/*
 * Stand-in for material-calendarview (com.prolificinteractive:material-calendarview 1.4.x): the versions on
 * Maven Central need the old Android support library, which the registry does not serve, and the AndroidX
 * ones are on JitPack only. Only the members the app calls.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/** What a DayViewDecorator may change on a day: spans laid over the day's number. */
public final class DayViewFacade {
    final List<Object> spans = new ArrayList<>();

    DayViewFacade() {
    }

    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }
}
