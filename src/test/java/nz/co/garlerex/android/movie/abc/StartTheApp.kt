/*
 * Boots the app as a launcher would and follows the chain of activities it starts, until one other
 * than the splash has stayed still. Control passes from the test to launch(), which returns that
 * settled activity, and then to visibleTexts and savePng, which read and render its window. A
 * local server on port 8765 serves the shipped data for the whole class. The PNG path comes from
 * the screen.png system property, or a file under target when it is unset.
 */
package nz.co.garlerex.android.movie.abc

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import cinemaserver.CinemaServer
import java.io.File
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The app's host, as README's start command runs it: the stand-in cinema server on the address of the
 * shipped settings, the application from the manifest, the launcher starting SplashActivity, and the
 * activity manager starting each activity the app asks for. It drives no screen. It prints the screen
 * the launch reaches (activity and visible texts), saves a PNG of it, and checks it is the first screen
 * the server's settings choose (the home page), showing the server's films.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTheApp {

    companion object {
        private var server: CinemaServer? = null

        /** Before the application is created: its launch sequence calls the server at once. */
        @BeforeClass @JvmStatic
        fun startServer() {
            server = CinemaServer.start(8765, Paths.get("stubs/server/data.json"))
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun launchReachesTheFirstScreenWithTheServersData() {
        val screen = launch()
        val texts = visibleTexts(screen.window.decorView)
        println((listOf("Screen: ${screen.javaClass.name}") + texts.map { "  $it" }).joinToString("\n"))
        savePng(screen, File(System.getProperty("screen.png", "target/first-screen.png")))

        assertEquals(MainActivity::class.java, screen.javaClass)
        assertTrue(texts.toString(), texts.containsAll(listOf("Watch now", "Garlerex Queen Street", "Recommended for you", "The Long Voyage M")))
    }

    /** Launches the app as the launcher would; the activity on screen once the launch has settled. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // the device's id, which the app mixes into the ids it makes
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c1d9e3a4b60")
        // Sets up the androidx startup initializers under the authority the library registers for
        // the package name.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        // setup() takes the splash through create, start and resume before the loop begins.
        var current: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The loop gives up after 60 seconds; quietSince records when the most recent activity was
        // started.
        val end = System.currentTimeMillis() + 60_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            // Runs 20 ms of main-looper work, then checks whether the app asked to start another
            // activity.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<out Activity>
                current = Robolectric.buildActivity(type, next).setup().get()
                quietSince = System.currentTimeMillis()
            } else if (current !is SplashActivity && System.currentTimeMillis() - quietSince > 3_000) {
                break
            }
            // A real sleep lets other threads, such as network callbacks, move on between looper
            // turns.
            Thread.sleep(20)
        }
        return current
    }

    /**
     * Walks the tree depth-first in child order; a parent that is not visible drops its whole
     * subtree, and blank texts are skipped.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) stops createBitmap from throwing when the root view has zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // absoluteFile gives a bare file name a non-null parent, and mkdirs creates that folder
        // when it is missing.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $file")
    }
}
