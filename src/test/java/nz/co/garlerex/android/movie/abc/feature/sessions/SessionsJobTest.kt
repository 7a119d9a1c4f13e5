/*
 * Checks the session lists built by FilmSessionsViewModel, CinemaSessionsViewModel and
 * SessionService from the test server's sessions. Each view model gets its film or cinema through
 * init, then loadedRows subscribes for the first list holding cinema or film rows and only then
 * calls loadData. The chosen date lives in OrderState.currentlySelectedDate and the experience
 * filter in FilterData, and both are set before the view model is fetched. The business-day test
 * calls SessionService directly to see which sessions fall in a day, and checks that a film fetch
 * in between leaves that day's answer unchanged.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.services.AttributesService
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The session lists: a film's sessions by cinema, and a cinema's sessions by film, for the first
 * day with sessions (the server's sessions begin tomorrow).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class SessionsJobTest {

    @get:Rule
    val app = StandInApp()

    /** The rows of the first day listed, once the view model has loaded them. */
    private fun SessionsViewModel.loadedRows(): List<Any> {
        // Subscribed before loadData so the first emission with real rows is caught; earlier lists
        // with no cinema or film row are skipped.
        val rows = rowsObservable.filter { list -> list.any { it is CinemaRowModel || it is FilmRowModel } }.firstOrError()
        loadData(true)
        return rows.await()
    }

    @Test
    fun aFilmsSessionsAreListedByCinema() {
        val viewModel = app.get<FilmSessionsViewModel>()
        viewModel.init("HO00000001")
        val rows = viewModel.loadedRows()
        // Film HO00000001 is listed at two cinemas in this order, the first with sessions 101 and
        // 102 and the second with 201.
        assertEquals(listOf("Garlerex Queen Street" to listOf("101", "102"), "Garlerex Riverside" to listOf("201")),
            rows.filterIsInstance<CinemaRowModel>().map { it.cinemaName to it.sessionGroup.sessions.map { s -> s.sessionId } })
        // With no date chosen, the calendar lands on tomorrow, the first day with sessions.
        assertEquals(LocalDate.now().plusDays(1), viewModel.sessionsCalendarViewModel.getSelectedDate()!!.toLocalDate())
    }

    @Test
    fun aCinemasSessionsAreListedByFilmUnderItsDetails() {
        // The day is set before the view model is fetched, so the cinema list opens on tomorrow.
        app.get<OrderState>().currentlySelectedDate = LocalDate.now().plusDays(1).toDateTimeAtStartOfDay()
        val viewModel = app.get<CinemaSessionsViewModel>()
        viewModel.init("001")
        val rows = viewModel.loadedRows()
        // Compared as a map, so the order of the films does not matter; session 103 belongs to a
        // second film.
        assertEquals(mapOf("The Long Voyage" to listOf("101", "102"), "Paper Moons" to listOf("103")),
            rows.filterIsInstance<FilmRowModel>().associate { it.filmTitle to it.sessionGroup.sessions.map { s -> s.sessionId } })

        // The details arrive on their own observable, and emissions that are not Data are skipped.
        val details = viewModel.cinemaDetailsModelObservable.filter { it is CinemaDetailsModel.Data }.firstOrError().await() as CinemaDetailsModel.Data
        assertEquals("Garlerex Queen Street", details.title)
        // The message is two texts of the cinema joined by a blank line, and a call action is
        // shown.
        assertEquals("Five screens in the heart of the city.\n\nDowntown car park, level 2.", details.message)
        assertTrue(details.callVisible)
    }

    /**
     * The Movies page's day: the sessions of that business day (from its 06:00 to the next day's), still
     * there when the page comes back to the day after another day and a film were fetched.
     */
    @Test
    fun aDaysSessionsAreThoseOfItsBusinessDayAndStayForTheDay() {
        val sessions = app.get<SessionService>()
        val today = LocalDate.now().toDateTimeAtStartOfDay()
        // Asks for every cinema, given as an empty list, on the given day with the boolean flag
        // set, and keeps only the session ids.
        fun day(date: org.joda.time.DateTime) = sessions.getSessionsForDateAndCinema(emptyList(), date, true).await().map { it.sessionId }.toSet()
        // Tomorrow holds the four sessions seen in the lists above.
        assertEquals(setOf("101", "102", "103", "201"), day(today.plusDays(1)))
        // Today holds only 105 and 106.
        assertEquals(setOf("105", "106"), day(today))
        // A film's sessions are fetched in between; afterwards tomorrow still gives the same four
        // sessions.
        sessions.getSessionsForFilm("HO00000002", true).await()
        assertEquals(setOf("101", "102", "103", "201"), day(today.plusDays(1)))
    }

    @Test
    fun aFilmOpensOnTheDayItWasPickedOn() {
        // A date two days ahead is set before init, so the film's list opens on that day rather
        // than tomorrow and shows only session 104.
        app.get<OrderState>().currentlySelectedDate = LocalDate.now().plusDays(2).toDateTimeAtStartOfDay()
        val viewModel = app.get<FilmSessionsViewModel>()
        viewModel.init("HO00000002")
        val rows = viewModel.loadedRows()
        assertEquals(LocalDate.now().plusDays(2), viewModel.sessionsCalendarViewModel.getSelectedDate()!!.toLocalDate())
        assertEquals(listOf("104"), rows.filterIsInstance<CinemaRowModel>().flatMap { it.sessionGroup.sessions.map { s -> s.sessionId } })
    }

    /** The experience filter offers the data's experiences; a film's sessions narrow to the one chosen. */
    @Test
    fun theChosenExperienceNarrowsAFilmsSessions() {
        // the films are loaded, as the launch does, before the filter is opened
        app.get<FilmRepository>().getFilms(emptyList(), false, false).await()
        // Once films are loaded, the filter offers two experiences, listed by short name.
        assertEquals(listOf("3D", "GC"), app.get<AttributesService>().getAttributes().await().map { it.shortName })
        // Choosing 3D before the view model is fetched narrows film HO00000001 from 101, 102 and
        // 201 to 102 alone.
        app.get<FilterData>().setSelectedAttributes(listOf("3D"))
        val viewModel = app.get<FilmSessionsViewModel>()
        viewModel.init("HO00000001")
        assertEquals(listOf("102"), viewModel.loadedRows().filterIsInstance<CinemaRowModel>().flatMap { it.sessionGroup.sessions.map { s -> s.sessionId } })
    }
}
