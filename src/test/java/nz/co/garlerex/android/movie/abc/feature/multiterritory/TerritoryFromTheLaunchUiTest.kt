/*
 * Launches the whole app against its own CinemaServer. The server uses the shipped stub data plus
 * a second region, "AU". The launch then opens TerritorySelectionActivity, with the toolbar title
 * "Select your country". The server has to be running before UiTrial().launch(). After each test,
 * the server is stopped and UiTrialApplication forgets the app, so that the next test launches
 * from scratch.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import androidx.appcompat.widget.Toolbar
import cinemaserver.CinemaServer
import com.google.gson.JsonParser
import java.io.File
import nz.co.garlerex.android.movie.abc.UiTrial
import nz.co.garlerex.android.movie.abc.UiTrialApplication
import nz.co.garlerex.android.movie.abc.feature.multiterritory.view.TerritorySelectionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/** A chain with two regions: the launch asks for the territory first, on its own page titled as the page sets it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
// the app starts when the test asks for it, once the test's own server is up
@LazyApplication(LazyApplication.LazyLoad.ON)
class TerritoryFromTheLaunchUiTest {
    /**
     * Stays null until the test starts the server, so forgetTheApp stops a server only if one was
     * started.
     */
    private var server: CinemaServer? = null

    @After fun forgetTheApp() { server?.stop(); UiTrialApplication.forget() }

    @Test
    fun theLaunchAsksForTheTerritoryOnItsTitledPage() {
        // Copies the shipped stub data, adds a region with no setting overrides and writes the
        // result to a temporary file for the server.
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonArray("regions").add(JsonParser.parseString("""{"code": "AU", "displayName": "Australia", "settingOverrides": []}"""))
        server = CinemaServer.start(8765, File.createTempFile("two-regions", ".json").apply { deleteOnExit(); writeText(data.toString()) }.toPath())
        val ui = UiTrial().launch()
        // With two regions on offer, the first screen is the territory selection.
        assertTrue(ui.current is TerritorySelectionActivity)
        // The title is read from the first Toolbar among the current screen's views.
        assertEquals("Select your country", ui.views().filterIsInstance<Toolbar>().first().title)
    }
}
