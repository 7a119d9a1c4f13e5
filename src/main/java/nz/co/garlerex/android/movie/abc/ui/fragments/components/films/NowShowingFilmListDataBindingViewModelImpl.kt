/*
 * Adds the now showing calendar and label fields on top of the base film list bindings. The chosen
 * day starts at NowShowingFilmsViewModel.TODAY, and the day range stays empty until
 * refreshCalendarDateRange fills it.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean
import nz.co.garlerex.android.movie.abc.observables.ObservableField

class NowShowingFilmListDataBindingViewModelImpl(viewModel: NowShowingFilmsViewModel) :
    FilmListDataBindingViewModelImpl(viewModel), NowShowingFilmListDataBindingViewModel {

    override val calendarOpened = ObservableBoolean(false)
    override val selectedDate = ObservableField<CalendarDay>(NowShowingFilmsViewModel.TODAY)
    override val selectedDateTitle = ObservableField<String>()
    override val selectedCinemaNames = ObservableField<String>()
    override val minimumDate = ObservableField<CalendarDay>()
    override val maximumDate = ObservableField<CalendarDay>()

    override fun refreshCalendarDateRange() {
        // The same Calendar is used for both bounds, and add moves it in place, so minimumDate
        // must be set before the add. Both ends follow the device clock and time zone.
        val calendar = Calendar.getInstance()
        minimumDate.set(CalendarDay.from(calendar))
        calendar.add(Calendar.DAY_OF_YEAR, CALENDAR_DAYS)
        maximumDate.set(CalendarDay.from(calendar))
    }

    companion object {
        const val CALENDAR_DAYS = 30
    }
}
