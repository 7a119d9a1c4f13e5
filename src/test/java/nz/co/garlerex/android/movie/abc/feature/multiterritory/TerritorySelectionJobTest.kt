/*
 * Checks that the territory is chosen while the settings reload. With two regions, the view model
 * lists both, unselected. Saving with nothing chosen gives one error. Choosing "AU" and saving
 * dismisses the page, stores "AU", clears the preferred cinemas and brings in AU's currency
 * symbol. With the shipped single region, "NZ" is chosen without any prompt and no territories are
 * offered. reloadSettings stores a current version before it reloads.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import cinemaserver.CinemaServer
import com.google.gson.JsonParser
import java.io.File
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Choosing the territory (region) among those of the launch data: the choice is kept, the filters
 * (which belong to a territory) are cleared and the territory's settings take over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class TerritorySelectionJobTest {

    @get:Rule
    val app = StandInApp()

    /** The launch's settings reload, the shipped settings being in place already (as after a first launch). */
    private fun reloadSettings() {
        // The number is passed to setCurrentVersion as it stands.
        app.get<SettingsRepository>().setCurrentVersion(1477472106)
        app.get<SettingsService>().reloadSettings()
    }

    @Test
    fun theChosenTerritoryIsKeptWithItsSettingsAndTheFiltersAreCleared() {
        // the server's data with a second region, whose currency differs
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonArray("regions").add(JsonParser.parseString(
            """{"code": "AU", "displayName": "Australia", "settingOverrides": [{"name": "CurrencySymbol", "value": "AU$"}]}"""))
        val file = File.createTempFile("two-regions", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // Port 0 lets the server take any free port, which server.url() then reports.
        val server = CinemaServer.start(0, file.toPath())
        try {
            val storage = app.get<SettingsStorage>()
            storage.storeJsonSettingsFromFile(JsonParser.parseString(storage.getLocalSettings()!!.replace("http://127.0.0.1:8765", server.url())).asJsonObject)
            reloadSettings()
            val viewModel = app.get<TerritorySelectionViewModel>()
            val territories = viewModel.territories.test()
            // The territories arrive after the reload has finished, so the test waits for a list
            // of two.
            waitFor { territories.values().lastOrNull()?.size == 2 }
            // Both regions are listed in the data's order, with neither one selected.
            assertEquals(listOf("NZ" to false, "AU" to false), territories.values().last().map { it.id to it.isSelected })

            val errors = viewModel.error.test()
            viewModel.save()
            errors.assertValueCount(1) // nothing chosen yet

            // A preferred cinema is set first so that the clearing can be seen.
            app.get<FilterData>().setPreferredCinemaIds(listOf("001"))
            val dismissed = viewModel.dismissed.test()
            viewModel.selectTerritory("AU")
            viewModel.save()
            // The page is dismissed exactly once.
            dismissed.assertValueCount(1)
            assertEquals("AU", app.get<TerritorySelectionRepository>().selectedTerritoryIdSync)
            assertEquals(emptyList<String>(), app.get<FilterData>().getPreferredCinemaIds())
            // AU's CurrencySymbol override ("AU$") takes effect some time after the save.
            waitFor { app.get<VistaSettings>().currencySymbol == "AU$" }
        } finally {
            // Stops the server even when an assertion has failed.
            server.stop()
        }
    }

    @Test
    fun aSingleTerritoryIsChosenWithoutOfferingAChoice() {
        reloadSettings()
        // With a single region, the reload selects "NZ" without being asked, and does so some time
        // later.
        waitFor { app.get<TerritorySelectionRepository>().selectedTerritoryIdSync == "NZ" }
        // No territories are offered to choose from.
        assertEquals(emptyList<TerritorySelectionViewData>(), app.get<TerritorySelectionViewModel>().territories.blockingFirst())
    }
}
