package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import com.prolificinteractive.materialcalendarview.CalendarDay
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.models.InAppMessage

/**
 * The films with a session on the chosen day at the chosen cinemas, with the in-app messages shown
 * above them.
 */
interface NowShowingFilmsViewModel : FilmListViewModel {
    val selectedDate: Observable<CalendarDay>
    val selectedDateTitle: Observable<String>
    val selectedCinemaNames: Observable<String>
    val messages: Observable<List<InAppMessage>>

    fun selectDate(day: CalendarDay)
    fun cinemaFilterSelected()
    fun datePickerSelected()
    fun inAppMessageCloseButtonSelected(inAppMessage: InAppMessage)

    companion object {
        val TODAY: CalendarDay get() = CalendarDay.today()
    }
}
