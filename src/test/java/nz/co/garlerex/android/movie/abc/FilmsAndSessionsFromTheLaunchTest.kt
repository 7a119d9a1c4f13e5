package nz.co.garlerex.android.movie.abc

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import cinemaserver.CinemaServer
import java.nio.file.Paths
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Films and sessions from the launch with the shipped data: a day's films, a film's sessions with
 * the toolbar's search and filter, an experience chosen, back from the tickets, share, a cinema's
 * sessions searched, and a member's watch list. An experience chosen holds when the phone is turned on the filter.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = UiTrialApplication::class)
class FilmsAndSessionsFromTheLaunchTest {

    companion object {
        private var server: CinemaServer? = null
        @BeforeClass @JvmStatic fun startServer() { server = CinemaServer.start(8765, Paths.get("stubs/server/data.json")) }
        @AfterClass @JvmStatic fun stopServer() { server?.stop() }
    }

    @After fun forgetTheApp() = UiTrialApplication.forget()

    private fun UiTrial.toolbar() = views().filterIsInstance<Toolbar>().first()
    private fun Drawable.isLight() = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888).also { setBounds(0, 0, it.width, it.height); draw(Canvas(it)) }
        .let { b -> (0 until b.width * b.height).map { b.getPixel(it % b.width, it / b.width) }.filter { Color.alpha(it) > 128 }.all { Color.luminance(it) > 0.8f } }
    private fun UiTrial.menu() = toolbar().menu.let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.title.toString() } }

    /** From the launch, Movies' "Watch today" on tomorrow, the day of the shipped sessions. */
    private fun tomorrowsFilms(): UiTrial {
        val ui = UiTrial().launch()
        ui.drawer().click("Movies").click("Watch today")
        val tomorrow = LocalDate.now().plusDays(1)
        if (tomorrow.dayOfMonth == 1) ui.click(">")
        return ui.click(tomorrow.dayOfMonth.toString()).until("The Long Voyage M")
    }

    @Test
    fun aDaysFilmsAFilmsAndACinemasSessionsAndTheWatchList() {
        val ui = tomorrowsFilms()
        val tomorrow = LocalDate.now().plusDays(1)
        assertTrue(ui.texts().containsAll(listOf("The Long Voyage M", "Paper Moons PG")))

        ui.click("The Long Voyage M").until("6:00")
        assertEquals(listOf("Search", "Filter"), ui.menu())
        // Up, not the drawer's icon; it and the action words read light on the dark bar
        assertTrue(ui.toolbar().navigationIcon.let { it != null && it !is DrawerArrowDrawable && it.isLight() })
        assertEquals(listOf(true, true), ui.views().filterIsInstance<ActionMenuItemView>().map { Color.luminance(it.currentTextColor) > 0.8f })
        assertFalse(ui.texts().contains("Experiences"))

        ui.menu("Filter")
        assertFalse(ui.texts().contains("Sort by"))
        ui.clickItem("3D").click("Done")
        assertTrue(ui.texts().contains("9:00") && !ui.texts().contains("6:00"))

        ui.click("9:00", false)
        assertEquals("The Long Voyage", ui.current.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
        // back from the tickets: the same day's sessions, with no title left by the ticket list
        ui.backKey().until("9:00")
        assertTrue(ui.texts().containsAll(listOf("The Long Voyage M", "Garlerex Queen Street", "9:00")))
        assertEquals("", ui.current.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())

        shadowOf(ui.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.chat"; name = "Share"; applicationInfo = ApplicationInfo() }
        })
        ui.click("Share session")
        @Suppress("DEPRECATION")
        val shared = ui.external.single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.hasExtra(Intent.EXTRA_TEXT) && shared.hasExtra(Intent.EXTRA_STREAM))
        // the day shared is the day on show, kept when the ticket list gave the order up
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(DateTimeFormat.mediumDate().print(tomorrow)))

        ui.up()
        assertEquals(listOf("Search"), ui.menu())

        // the chosen experience (3D) holds at a cinema too; the search narrows its films
        ui.drawer().click("Cinemas").click("Garlerex Queen Street").until("9:00")
        assertEquals(listOf("Search", "Filter"), ui.menu())
        assertTrue(ui.texts().contains("The Long Voyage M") && !ui.texts().contains("7:00"))
        ui.menu("Search").type(null, "Paper")
        assertFalse(ui.texts().contains("The Long Voyage M"))
        // the cinemas list searches again when the cinema's page is left
        assertEquals(listOf("Search"), ui.back().menu())

        ui.drawer().click("Sign in or join").type("Username", "alice").type("Password", "secret1").clickId(R.id.login_button)
        ui.drawer().click("My account").click("Watchlist")
        assertEquals("Watchlist", ui.toolbar().title)
        assertTrue(ui.texts().contains("Winter Light R13"))
    }

    @Test
    fun anExperienceChosenBeforeThePhoneIsTurnedStillNarrowsTheSessions() {
        val ui = tomorrowsFilms()
        ui.click("The Long Voyage M").until("6:00").menu("Filter")
        ui.clickItem("3D").turn().click("Done")
        assertTrue(ui.texts().contains("9:00") && !ui.texts().contains("6:00"))
    }

    @Test
    fun aGuestSeesTheHeaderOfAFilmOpenedFromTheMoviesList() {
        val ui = UiTrial().launch()
        ui.drawer().click("Movies").click("Coming soon").click("Winter Light R13").until("7:30")
        // the films list under the film's page keeps the films stream connected: the page still gets its film
        assertTrue(ui.texts().containsAll(listOf("Winter Light R13", "A lighthouse keeper's last season.")))
    }
}
