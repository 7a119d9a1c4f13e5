/*
 * Exercises the cinema picker view model through the StandInApp rule. started() takes the model,
 * calls start() and waits until it has rows to display. rows() reduces each row to its favourite
 * flag, region name and cinema name, so whole lists can be compared. The tests check three things:
 * a selection saved by stop() becomes FilterData's preferred ids and comes back checked on a new
 * start, a favourite heads the list, and a search narrows the list.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cinema picker: the server's cinemas by region; the checked ones become the preferred cinemas. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class CinemaPickerJobTest {

    @get:Rule
    val app = StandInApp()

    private fun started(): ICinemaPickerViewModel = app.get<ICinemaPickerViewModel>().apply {
        start()
        // Loading is asynchronous. This polls cinemasToDisplay every 5 ms and blocks in await
        // until it is not empty.
        Observable.interval(5, TimeUnit.MILLISECONDS).filter { cinemasToDisplay.isNotEmpty() }.firstOrError().await()
    }

    /**
     * A favourite row has no site group, so its region is null. Region rows carry both names.
     */
    private fun ICinemaPickerViewModel.rows() = cinemasToDisplay.map { Triple(it.isFavourite, it.siteGroup?.name, it.cinema?.name) }

    @Test
    fun theCheckedCinemasBecomeThePreferredOnes() {
        val picker = started()
        assertEquals(listOf(Triple(false, "Auckland", "Garlerex Queen Street"), Triple(false, "Wellington", "Garlerex Riverside")), picker.rows())

        picker.selectionChanged(listOf("002"))
        // stop() runs before FilterData is read, and FilterData then holds the checked id.
        picker.stop()
        assertEquals(listOf("002"), app.get<FilterData>().getPreferredCinemaIds())
        val again = started()
        // A fresh picker from the same app reads the saved id back as checked and reports that a
        // cinema is selected.
        assertEquals(listOf("002"), again.checkedIds.toList())
        assertTrue(again.anyCinemasSelected.get())
    }

    @Test
    fun aFavouriteIsListedFirstAndAgainInItsRegionButASearchShowsOnlyTheRegions() {
        app.get<UserSettings>().addFavorite("002")
        val picker = started()
        // With 002 a favourite, its cinema is listed first with no region and again under
        // Wellington.
        assertEquals(listOf(Triple(true, null, "Garlerex Riverside"), Triple(false, "Auckland", "Garlerex Queen Street"),
            Triple(false, "Wellington", "Garlerex Riverside")), picker.rows())

        picker.updateSearchQuery("river")
        // The query "river" keeps only the Wellington row, matching "Riverside" regardless of
        // case, and the favourite row is gone.
        assertEquals(listOf(Triple(false, "Wellington", "Garlerex Riverside")), picker.rows())
    }
}
