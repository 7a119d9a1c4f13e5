/*
 * Call loadFromSessions first to lay out the days, then setAvailableDates to enable some of them,
 * then set selectedDayIndex. The index points into availableDays, so reloading the days without
 * resetting it can make it refer to another date or to none. Every date passes through the
 * business calendar, so all comparisons are between business-day starts.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import org.joda.time.DateTime

/**
 * The day strip above a session list: one day for each business day from the first session to the
 * last, enabled when a session shown plays that day. Days start at the start of the business day.
 */
class SessionsCalendarViewModel(private val businessCalendar: IBusinessCalendar, val todayText: String) {

    /**
     * isEnabled is mutable so setAvailableDates can update the days in place without rebuilding
     * the list.
     */
    class Day(val dateTime: DateTime, var isEnabled: Boolean)

    var availableDays: List<Day> = emptyList()
        private set

    /**
     * A BehaviorSubject replays the latest selection to each new subscriber.
     */
    private val selectedDateSubject = BehaviorSubject.create<Optional<DateTime>>()

    /** The start of the selected day, each time it changes (nothing before a first selection); None when no day is selected. */
    @get:JvmName("selectedDateObservable")
    val selectedDate: Observable<Optional<DateTime>> = selectedDateSubject

    /**
     * -1 means nothing is selected; any index outside availableDays, for example 5 with three
     * days, publishes None.
     */
    var selectedDayIndex: Int = -1
        set(value) {
            field = value
            selectedDateSubject.onNext(availableDays.getOrNull(value)?.dateTime.asOptional())
        }

    fun getSelectedDate(): DateTime? = availableDays.getOrNull(selectedDayIndex)?.dateTime

    /** The start of the business day after the selected one. */
    val endOfSelectedDate: DateTime?
        get() = getSelectedDate()?.plusDays(1)

    /** Lays out the days from the sessions' first business day to their last. */
    fun loadFromSessions(sessions: List<Session>) {
        val days = sessions.map { businessCalendar.startOfBusinessDay(it.showtime) }
        val first = days.minOrNull()
        val last = days.maxOrNull()
        // Example: sessions on the business days of the 3rd and the 5th give three enabled days,
        // the 3rd, 4th and 5th, so the gap day is included. No sessions give an empty list.
        availableDays = if (first == null || last == null) emptyList()
        else generateSequence(first) { it.plusDays(1) }.takeWhile { !it.isAfter(last) }.map { Day(it, true) }.toList()
    }

    /** Enables the days on which one of the sessions plays. */
    fun setAvailableDates(sessions: List<Session>) {
        val days = sessions.map { businessCalendar.startOfBusinessDay(it.showtime) }.toSet()
        // isEqual compares instants, and a day with no matching session is set to false, so a day
        // enabled by an earlier call is turned off again.
        availableDays.forEach { day -> day.isEnabled = days.any { it.isEqual(day.dateTime) } }
    }

    /**
     * Both times go through startOfBusinessDay, so the check is by business day rather than by
     * calendar date.
     */
    fun isToday(date: DateTime): Boolean = businessCalendar.startOfBusinessDay(DateTime.now()).isEqual(businessCalendar.startOfBusinessDay(date))
}
