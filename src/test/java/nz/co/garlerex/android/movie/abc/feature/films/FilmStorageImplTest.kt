/*
 * Exercises FilmStorageImpl over a database helper built on the Robolectric application. Saving
 * under a cinemas key replaces the set of films listed for that key. The films themselves stay
 * stored by id, so a later save with the same id overwrites the title and a save with a null key
 * only adds films.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilmStorageImplTest {
    private val storage = FilmStorageImpl(VistaDbHelper(RuntimeEnvironment.getApplication()))

    @Test
    fun aCinemasKeyHoldsOnlyTheFilmsLastSavedForIt() {
        storage.addFilms(listOf(FilmStorageModel("1", "A"), FilmStorageModel("2", "B")), "cinemas-x").blockingAwait()
        storage.addFilms(listOf(FilmStorageModel("2", "B2"), FilmStorageModel("3", "C")), "cinemas-x").blockingAwait()
        storage.addFilms(listOf(FilmStorageModel("4", "D")), null).blockingAwait()

        // After two saves under cinemas-x, only ids 2 and 3 are listed there. Film 1 from the
        // first save is no longer linked to it.
        assertEquals(setOf("2", "3"), storage.getFilmsForCinemasKey("cinemas-x").blockingGet().map { it.id }.toSet())
        assertEquals("B2", storage.getFilmById("2").blockingGet().title)
        // All four ids remain stored: 1 survives from the first save, 2 is overwritten rather than
        // duplicated, and 4 comes from the null-key save.
        assertEquals(4, storage.getAllFilms().blockingGet().size)
        // An unknown key gives an empty list, not an error.
        assertEquals(emptyList<FilmStorageModel>(), storage.getFilmsForCinemasKey("other").blockingGet())
    }
}
