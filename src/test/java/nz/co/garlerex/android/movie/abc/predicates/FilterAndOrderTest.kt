/*
 * Tests the film, cinema and session predicates, FilmCategorizer, and the seat and film
 * comparators on small models built in place. film and session fill only the fields these checks
 * read. filmCategories fixes the Joda clock at a chosen instant so that "now" is stable, and
 * releaseClock restores the system clock after every test so later tests aren't affected.
 */
package nz.co.garlerex.android.movie.abc.predicates

import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory
import nz.co.garlerex.android.movie.abc.comparators.SeatComparator
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer.FilmListCategory
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterAndOrderTest {

    @After
    fun releaseClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun film(title: String, sequence: Int? = null, opening: DateTime? = null, advance: DateTime? = null) =
        Film(title, title).apply { displaySequence = sequence; openingDate = opening; advanceBookingDate = advance }

    private fun session(showtime: DateTime, vararg attributes: String) =
        Session().apply { this.showtime = showtime; attributeShortNames = arrayOf(*attributes) }

    @Test
    fun textAndListPredicates() {
        // Matching ignores case and finds the text anywhere in the title, and a blank query
        // matches every film.
        assertTrue(FilmTextPredicate("DUNE").apply(film("Dune: Part Two")))
        assertFalse(FilmTextPredicate("alien").apply(film("Dune")))
        assertTrue(FilmTextPredicate(" ").apply(film("Dune")))

        val cinema = Cinema().apply { id = "1"; name = "Queen Street"; city = "Auckland" }
        // The cinema is found by part of its city, ignoring case.
        assertTrue(CinemaTextPredicate("auck").apply(cinema))
        assertFalse(CinemaTextPredicate("wellington").apply(cinema))
        // A cinema whose id is in the excluded list fails, and a null list excludes none.
        assertFalse(CinemaNotExcludedPredicate(arrayOf("1")).apply(cinema))
        assertTrue(CinemaNotExcludedPredicate(null).apply(cinema))

        val imax = session(DateTime(2030, 3, 2, 20, 0), "IMAX", "3D")
        // A session with IMAX and 3D passes for 3D and fails for VMAX; a null list applies no
        // attribute filter.
        assertTrue(SessionAttributesPredicate(listOf("3D")).apply(imax))
        assertFalse(SessionAttributesPredicate(listOf("VMAX")).apply(imax))
        assertTrue(SessionAttributesPredicate(null).apply(imax))

        // The range runs from 06:00 to 06:00 the next day, so a 00:05 showing falls in it and one
        // at 06:00 the next morning doesn't: the end is excluded.
        val days = SessionDatePredicate(DateTime(2030, 3, 2, 6, 0), DateTime(2030, 3, 3, 6, 0))
        assertTrue(days.apply(imax))
        assertTrue(days.apply(session(DateTime(2030, 3, 3, 0, 5))))
        assertFalse(days.apply(session(DateTime(2030, 3, 3, 6, 0))))
    }

    @Test
    fun filmCategories() {
        val now = DateTime(2030, 6, 10, 9, 0)
        DateTimeUtils.setCurrentMillisFixed(now.millis)
        val categorizer = FilmCategorizer()
        // A film that opened yesterday is now showing, and so is one with no opening date.
        assertEquals(FilmListCategory.NOW_SHOWING, categorizer.getFilmListCategory(film("A", opening = now.minusDays(1))))
        assertEquals(FilmListCategory.NOW_SHOWING, categorizer.getFilmListCategory(film("B")))
        // Opening in a week with advance booking open since yesterday gives advance sale; with
        // booking opening tomorrow it gives coming soon.
        assertEquals(FilmListCategory.ADVANCE_SALE,
            categorizer.getFilmListCategory(film("C", opening = now.plusDays(7), advance = now.minusDays(1))))
        assertEquals(FilmListCategory.COMING_SOON,
            categorizer.getFilmListCategory(film("D", opening = now.plusDays(7), advance = now.plusDays(1))))
        // By date only, a film opening later today is already showing.
        val laterToday = film("E", opening = now.plusHours(3))
        // The default check counts hours, so an opening at 12:00 is still to come against a clock
        // fixed at 09:00.
        assertEquals(FilmListCategory.COMING_SOON, categorizer.getFilmListCategory(laterToday))
        assertEquals(FilmListCategory.NOW_SHOWING, categorizer.getFilmListCategory(laterToday, false))
        // A null film has no category.
        assertEquals(FilmListCategory.NONE, categorizer.getFilmListCategory(null))
    }

    @Test
    fun seatsOrderByRowThenNumberValue() {
        val seats = listOf(Seat("B1", "1", "B", "1", true), Seat("A10", "1", "A", "10", true), Seat("A9", "1", "A", "9", true))
        // Rows sort first, then seat numbers by value, not as text: 9 comes before 10, whereas as
        // text "10" would come first.
        assertEquals(listOf("A9", "A10", "B1"), seats.sortedWith(SeatComparator()).map { it.seat })
    }

    @Test
    fun filmOrderFollowsTheSortSetting() {
        val factory = ComparatorFactory()
        // Sequences 2, none and 1, with opening dates January, February and January, make every
        // sort order give a different result.
        val films = listOf(film("beta", 2, DateTime(2030, 1, 1, 0, 0)), film("Alpha", null, DateTime(2030, 2, 1, 0, 0)), film("Gamma", 1, DateTime(2030, 1, 1, 0, 0)))
        fun order(sortOrder: FilmSortOrder?) = films.sortedWith(factory.getFilmComparatorForWizardFilmList(sortOrder)).map { it.title }
        // Sequence 1, then 2, and the film with no sequence last.
        assertEquals(listOf("Gamma", "beta", "Alpha"), order(FilmSortOrder.SEQUENCE))
        // Titles compare without case, so "beta" falls between "Alpha" and "Gamma" in both
        // directions.
        assertEquals(listOf("Alpha", "beta", "Gamma"), order(FilmSortOrder.ALPHA_A_Z))
        assertEquals(listOf("Gamma", "beta", "Alpha"), order(FilmSortOrder.ALPHA_Z_A))
        // Alpha opens in February, later than the two January films, which follow as beta, then
        // Gamma.
        assertEquals(listOf("Alpha", "beta", "Gamma"), order(FilmSortOrder.RELEASE_DATE_NEWEST_FIRST))
        // With no sort setting, the list keeps its given order.
        assertEquals(listOf("beta", "Alpha", "Gamma"), order(null))
    }
}
