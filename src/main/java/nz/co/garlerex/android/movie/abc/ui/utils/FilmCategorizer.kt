/*
 * Sorts films into now showing, advance sale or coming soon by comparing the present with their
 * opening and advance booking dates, either to the instant or by calendar day.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.Now
import org.joda.time.DateTime

/**
 * Puts a film in the list it belongs to from its opening and advance booking dates.
 */
class FilmCategorizer @Inject constructor() {

    enum class FilmListCategory {
        NOW_SHOWING,
        ADVANCE_SALE,
        COMING_SOON,
        NONE
    }

    /**
     * Before its opening date a film is on advance sale once its advance booking date has come,
     * and coming soon until then; from its opening date (or without one) it is now showing. With
     * [compareTime] false only the dates count, so a film opening later today is already showing.
     * A null film has no category.
     */
    fun getFilmListCategory(film: Film?, compareTime: Boolean = true): FilmListCategory {
        film ?: return FilmListCategory.NONE
        val now = Now.get()
        val openingDate = film.openingDate
        return when {
            // No opening date, or one already reached, ends the check here, so the advance booking
            // date is never read for such films.
            openingDate == null || !isBefore(now, openingDate, compareTime) -> FilmListCategory.NOW_SHOWING
            // Example: opening tomorrow with advance booking from yesterday gives ADVANCE_SALE;
            // with no advance booking date, or one still ahead, the film is COMING_SOON.
            film.advanceBookingDate?.let { !isBefore(now, it, compareTime) } == true -> FilmListCategory.ADVANCE_SALE
            else -> FilmListCategory.COMING_SOON
        }
    }

    /**
     * With compareTime false both sides drop to dates: now at 10:00 and opening at 19:00 the same
     * day is not before, so the film counts as showing.
     */
    private fun isBefore(now: DateTime, date: DateTime, compareTime: Boolean): Boolean =
        if (compareTime) now.isBefore(date) else now.toLocalDate().isBefore(date.toLocalDate())
}
