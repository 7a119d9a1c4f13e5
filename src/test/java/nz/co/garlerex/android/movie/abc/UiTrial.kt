package nz.co.garlerex.android.movie.abc

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Test helper: drives the app's screens as a user would, from the launch as StartTheApp starts it. Needs the stand-in server on 127.0.0.1:8765 (start it in @BeforeClass, as StartTheApp
 * does) and a Robolectric test class with @GraphicsMode(NATIVE) and @Config(qualifiers = "w411dp-h891dp").
 *
 *   val ui = UiTrial().launch(); ui.print(); ui.click("Movies"); ui.print(); ui.back(); ...
 *
 * It plays the activity manager: starts each activity the app asks for (CLEAR_TOP / CLEAR_TASK honoured),
 * finishes, hands results back to the activity that asked for one, and resumes the one below.
 * Intents for outside apps (share, calendar, browser) are kept in [external].
 */
class UiTrial {
    val app = RuntimeEnvironment.getApplication()
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int?)
    private val stack = ArrayList<Entry>()
    val external = ArrayList<Intent>()
    val log = ArrayList<String>()
    val current: Activity get() = stack.last().controller.get()
    val activities: List<Activity> get() = stack.map { it.controller.get() }

    fun launch(intent: Intent? = null): UiTrial {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c1d9e3a4b60")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        start(intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java), null)
        return settle()
    }

    /** Sends an intent to the app as another app would (a link, a push banner): a new activity on top. */
    fun deliver(intent: Intent): UiTrial { start(intent, null); return settle() }

    private fun start(intent: Intent, requestCode: Int?) {
        val name = intent.component?.className
        if (name == null || !name.startsWith("nz.") && !name.startsWith("androidx.") && !name.startsWith("com.")) {
            external += intent; log += "external: $intent ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}"; return
        }
        @Suppress("UNCHECKED_CAST")
        val type = try { Class.forName(name) as Class<out Activity> } catch (e: ClassNotFoundException) { external += intent; return }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.toList().forEach { finishAndDestroy(it) }; stack.clear()
        } else if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
            val i = stack.indexOfLast { it.controller.get().javaClass == type }
            if (i >= 0) {
                if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                    while (stack.size > i + 1) finishAndDestroy(stack.removeAt(stack.size - 1))
                } else { val e = stack.removeAt(i); stack.lastOrNull()?.let { pause(it) }; stack += e }
                val e = stack.last()
                log += "newIntent -> ${type.simpleName}"
                e.controller.newIntent(intent)
                resume(e)
                return
            }
        }
        stack.lastOrNull()?.let { pause(it) }
        log += "start ${type.simpleName}" + (requestCode?.let { " for result $it" } ?: "")
        stack += Entry(Robolectric.buildActivity(type, intent).setup(), intent, requestCode)
    }

    private fun pause(e: Entry) { val a = e.controller.get(); if (!a.isFinishing && !a.isDestroyed) try { e.controller.pause().stop() } catch (t: Throwable) {} }
    private fun resume(e: Entry) { try { e.controller.restart().resume() } catch (t: Throwable) { try { e.controller.resume() } catch (t2: Throwable) {} } }
    private fun finishAndDestroy(e: Entry) { val a = e.controller.get(); if (!a.isDestroyed) { if (!a.isFinishing) a.finish(); try { e.controller.pause().stop().destroy() } catch (t: Throwable) { try { e.controller.destroy() } catch (t2: Throwable) {} } } }

    /** Runs the main looper, starting and finishing activities, until nothing happens for [quietMs]. */
    fun settle(quietMs: Long = 1500, maxMs: Long = 30_000): UiTrial {
        val end = System.currentTimeMillis() + maxMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            var acted = false
            // for-result starts are recorded against the activity that asked
            val forResult = stack.lastOrNull()?.let { shadowOf(it.controller.get()).nextStartedActivityForResult }
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                start(next, forResult?.takeIf { it.intent.filterEquals(next) && it.requestCode >= 0 }?.requestCode); acted = true
            }
            val top = stack.lastOrNull()
            stack.filter { it !== top && it.controller.get().isFinishing }.forEach { finishAndDestroy(it); stack.remove(it); acted = true }
            if (top != null && top.controller.get().isFinishing) {
                val a = top.controller.get()
                val code = shadowOf(a).resultCode; val data = shadowOf(a).resultIntent
                finishAndDestroy(top); stack.remove(top)
                log += "finished ${a.javaClass.simpleName}"
                stack.lastOrNull()?.let { below ->
                    if (top.requestCode != null) shadowOf(below.controller.get()).callOnActivityResult(top.requestCode, code, data)
                    resume(below)
                }
                acted = true
            }
            if (acted) quietSince = System.currentTimeMillis()
            else if (stack.isNotEmpty() && current !is SplashActivity && System.currentTimeMillis() - quietSince > quietMs) break
            else if (stack.isEmpty()) { log += "no activity left (the app closed)"; break }
            Thread.sleep(20)
        }
        return this
    }

    // ---- what is on screen

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }
    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } + listOfNotNull(stack.lastOrNull()?.controller?.get()?.window?.decorView)

    fun views(root: View? = null): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) { if (v.visibility != View.VISIBLE) return; out += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        (root?.let { listOf(it) } ?: roots()).forEach { walk(it) }
        return out
    }

    fun texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun print(label: String = ""): UiTrial {
        val a = stack.lastOrNull()?.controller?.get()
        val frags = (a as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments?.map { it.javaClass.simpleName }
        val toolbar = views().filterIsInstance<Toolbar>().firstOrNull()
        println(buildString {
            append("==== $label screen: ${a?.javaClass?.simpleName} fragments=$frags stack=${stack.map { it.controller.get().javaClass.simpleName }}\n")
            if (toolbar != null) append("  toolbar: title=${toolbar.title} nav=${toolbar.navigationIcon != null} menu=${(0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.filter { it.isVisible }.map { it.title }}\n")
            dialogs().forEach { append("  dialog: ${it.javaClass.simpleName}\n") }
            texts().forEach { append("  $it\n") }
            toast()?.let { append("  last toast: $it\n") }
            log.forEach { append("  log: $it\n") }
        })
        log.clear()
        return this
    }

    fun png(file: String): UiTrial {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(file).absoluteFile.parentFile.mkdirs()
        File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return this
    }

    // ---- what the user does

    fun find(text: String, exact: Boolean = true): View? =
        views().filterIsInstance<TextView>().firstOrNull { if (exact) it.text.toString() == text else it.text.toString().contains(text) }
            ?: views().firstOrNull { it.contentDescription?.toString() == text }

    /** Taps the view showing [text] (or described by it): the nearest clickable view around it. */
    fun click(text: String, exact: Boolean = true): UiTrial {
        var v: View? = find(text, exact) ?: error("no view with text '$text' on screen: ${texts()}")
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "nothing clickable around '$text'" }.performClick()
        return settle()
    }

    fun clickId(id: Int): UiTrial {
        val v = views().firstOrNull { it.id == id } ?: error("no view with id $id on screen")
        v.performClick(); return settle()
    }

    /** Taps an item of the toolbar's menu (shown or in the overflow) by its title. */
    fun menu(title: String): UiTrial {
        val toolbar = views().filterIsInstance<Toolbar>().firstOrNull { tb -> (0 until tb.menu.size()).any { tb.menu.getItem(it).title?.toString() == title } }
            ?: error("no menu item '$title'")
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title?.toString() == title }
        toolbar.menu.performIdentifierAction(item.itemId, 0)
        return settle()
    }

    /** The toolbar's Up / drawer button. */
    fun up(): UiTrial {
        val toolbar = views().filterIsInstance<Toolbar>().first()
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        return settle()
    }

    /** Opens the menu drawer (as a swipe would). */
    fun drawer(): UiTrial {
        views().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first().openDrawer(androidx.core.view.GravityCompat.START, false)
        return settle()
    }

    fun back(): UiTrial {
        val d = dialogs().lastOrNull()
        if (d != null) d.onBackPressed() else (current as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: current.onBackPressed()
        return settle()
    }

    /** Types into the edit text whose hint or current text is [field], or the [index]th edit text on screen. */
    fun type(field: String?, value: String, index: Int = 0): UiTrial {
        val edits = views().filterIsInstance<EditText>()
        val e = if (field == null) edits[index] else edits.firstOrNull { it.hint?.toString() == field || it.text.toString() == field }
            ?: views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == field }?.let { label ->
                edits.minByOrNull { kotlin.math.abs(it.top - label.top) + kotlin.math.abs(it.left - label.left) } } ?: error("no field '$field'")
        e.requestFocus(); e.setText(value)
        return settle()
    }

    /** Scrolls every list on screen down by a screen. */
    fun scroll(): UiTrial { views().filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height) }; return settle() }

    /** Plays the web page on screen (its scripts don't run here): calls the app's bridge handler [name] with [data] as the page would. */
    fun pageCalls(name: String, data: String): UiTrial = pageSends(org.json.JSONObject().put("handlerName", name).put("data", data))

    /** Plays the web page on screen: answers the app's latest call to the page with [answer] as the page's handler would. */
    fun pageAnswers(answer: String): UiTrial {
        val web = views().filterIsInstance<com.github.lzyzsd.jsbridge.BridgeWebView>().first()
        @Suppress("UNCHECKED_CAST")
        val waiting = com.github.lzyzsd.jsbridge.BridgeWebView::class.java.getDeclaredField("answers").apply { isAccessible = true }.get(web) as Map<String, *>
        val id = waiting.keys.maxByOrNull { it.substringAfter('_').toInt() } ?: error("the app waits for no answer from the page")
        return pageSends(org.json.JSONObject().put("responseId", id).put("responseData", answer))
    }

    private fun pageSends(message: org.json.JSONObject): UiTrial {
        val web = views().filterIsInstance<android.webkit.WebView>().first()
        val endpoint = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative")
        endpoint.javaClass.getDeclaredMethod("send", String::class.java).apply { isAccessible = true }.invoke(endpoint, message.toString())
        return settle()
    }
}
