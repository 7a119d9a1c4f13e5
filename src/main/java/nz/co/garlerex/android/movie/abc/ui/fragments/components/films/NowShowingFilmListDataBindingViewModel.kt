/*
 * Extends the film list bindings with calendar and label fields, using the app's own
 * ObservableBoolean and ObservableField. The chosen day and the range bounds are CalendarDay
 * values from the calendar library.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import com.prolificinteractive.materialcalendarview.CalendarDay
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean
import nz.co.garlerex.android.movie.abc.observables.ObservableField

/**
 * The now showing layout adds the calendar (open or not, its day range, the chosen day) and the
 * labels of the chosen day and cinemas.
 */
interface NowShowingFilmListDataBindingViewModel : FilmListDataBindingViewModel {
    val calendarOpened: ObservableBoolean
    val selectedDate: ObservableField<CalendarDay>
    val selectedDateTitle: ObservableField<String>
    val selectedCinemaNames: ObservableField<String>
    val minimumDate: ObservableField<CalendarDay>
    val maximumDate: ObservableField<CalendarDay>

    /** The calendar offers the days from today for the next CALENDAR_DAYS days (minimumDate to maximumDate). */
    fun refreshCalendarDateRange()
}
