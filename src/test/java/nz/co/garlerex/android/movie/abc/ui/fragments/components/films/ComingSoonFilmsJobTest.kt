/*
 * Checks ComingSoonFilmsViewModelImpl against the server data. After initialize, the first films
 * emission is compared by title, and selecting its one film must emit a navigation destination for
 * that film.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The coming-soon tab: the server's films not yet open, and a chosen one opens its sessions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class ComingSoonFilmsJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun onlyFilmsNotYetOpenAreListedAndAChosenOneOpensItsSessions() {
        val viewModel = app.get<ComingSoonFilmsViewModelImpl>()
        viewModel.initialize()
        val films = viewModel.films.firstOrError().await()
        assertEquals(listOf("Winter Light"), films.map { it.title })
        assertEquals(true, films.single().ticketsAvailable) // its advance sales have begun

        val navigation = viewModel.navigation.firstOrError()
        viewModel.filmSelected(films.single())
        // The cast throws ClassCastException if the selection emits any other kind of destination,
        // which fails the test.
        assertEquals("HO00000003", (navigation.await() as FilmListMovieSessionDestination).film.id)
    }
}
