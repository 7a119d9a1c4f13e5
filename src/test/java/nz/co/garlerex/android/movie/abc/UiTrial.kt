/*
 * Drives the app under Robolectric as both a user and the activity manager would. `start` turns
 * each intent the app sends into an activity on a private back stack, or records it as outside the
 * app. `settle` runs the main looper, starting requested activities, destroying finished ones and
 * passing results down until nothing changes. Every user action (click, type, back, menu) reads
 * the views of the top activity's window and any showing dialogs, acts on them, then calls settle.
 * The seat map helpers pair a bridge web view with a node process and relay messages over its
 * stdin and stdout. `close` must run after each test to tear down the stack and the process-wide
 * state.
 */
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
    /**
     * The application Robolectric built for this test. Its content resolver, package name and
     * shadow (started activities, popup windows) are used throughout.
     */
    val app = RuntimeEnvironment.getApplication()
    /**
     * One activity on the stack: its controller, the intent that started it, and its request code.
     * The code is null unless the activity was started for a result, and it decides whether settle
     * hands its result to the entry below.
     */
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int?)
    /**
     * Ordered bottom to top, so the last entry is the screen on top that current, roots and png
     * read.
     */
    private val stack = ArrayList<Entry>()
    val external = ArrayList<Intent>()
    /**
     * Starts, finishes and outside intents recorded since the last print, which writes them out
     * and then clears them.
     */
    val log = ArrayList<String>()
    /**
     * Throws NoSuchElementException when the stack is empty, for example after the app finished
     * its last activity.
     */
    val current: Activity get() = stack.last().controller.get()
    val activities: List<Activity> get() = stack.map { it.controller.get() }

    /**
     * Sets the device id and runs the androidx startup provider before any activity exists, so its
     * initializers run as on a real launch. With no intent given, SplashActivity is started
     * through a launcher MAIN intent.
     */
    fun launch(intent: Intent? = null): UiTrial {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c1d9e3a4b60")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        start(intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java), null)
        return settle()
    }

    /** Sends an intent to the app as another app would (a link, a push banner): a new activity on top. */
    fun deliver(intent: Intent): UiTrial { start(intent, null); return settle() }

    /**
     * Maps an intent onto the stack. Outside classes go to external, and CLEAR_TASK empties the
     * stack first. CLEAR_TOP or REORDER_TO_FRONT reuse the newest live instance of the same class
     * through onNewIntent. Anything else pauses the top and sets up a new activity above it.
     */
    private fun start(intent: Intent, requestCode: Int?) {
        val name = intent.component?.className
        // Because && binds tighter than ||, an implicit intent (no component) is always external.
        // An explicit one counts as in the app only when its class name has one of these prefixes.
        if (name == null || !name.startsWith("nz.") && !name.startsWith("androidx.") && !name.startsWith("com.") && !name.startsWith("net.")) {
            // The extras are logged as a key-to-value map, so print shows what the outside app
            // would have received.
            external += intent; log += "external: $intent ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}"; return
        }
        @Suppress("UNCHECKED_CAST")
        val type = try { Class.forName(name) as Class<out Activity> } catch (e: ClassNotFoundException) { external += intent; return }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // Every entry is finished and destroyed, bottom first and from a copy, before the new
            // activity is built on the empty stack.
            stack.toList().forEach { finishAndDestroy(it) }; stack.clear()
        } else if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
            // Only the newest instance that is not already finishing is reused. With none, the
            // intent falls through to a normal start.
            val i = stack.indexOfLast { it.controller.get().javaClass == type && !it.controller.get().isFinishing }
            if (i >= 0) {
                // CLEAR_TOP destroys everything above the match, top first, so [A, B, C] with an
                // intent for A leaves [A]. REORDER_TO_FRONT alone moves the match to the top after
                // pausing the old top, so [A, B, C] becomes [B, C, A] with C stopped.
                if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                    while (stack.size > i + 1) finishAndDestroy(stack.removeAt(stack.size - 1))
                } else { val e = stack.removeAt(i); stack.lastOrNull()?.let { pause(it) }; stack += e }
                val e = stack.last()
                log += "newIntent -> ${type.simpleName}"
                // The reused activity gets the intent through onNewIntent, then is restarted and
                // resumed as the top.
                e.controller.newIntent(intent)
                resume(e)
                return
            }
        }
        // The old top is paused and stopped before the new activity is created.
        stack.lastOrNull()?.let { pause(it) }
        log += "start ${type.simpleName}" + (requestCode?.let { " for result $it" } ?: "")
        // setup runs create, start, postCreate, resume and visible, so the new screen is live when
        // start returns.
        stack += Entry(Robolectric.buildActivity(type, intent).setup(), intent, requestCode)
    }

    /**
     * Leaves an activity that is already finishing or destroyed alone. A lifecycle step that
     * throws is ignored so the run goes on.
     */
    private fun pause(e: Entry) { val a = e.controller.get(); if (!a.isFinishing && !a.isDestroyed) try { e.controller.pause().stop() } catch (t: Throwable) {} }
    /**
     * Tries restart then resume, bringing a stopped activity back through onRestart and onStart.
     * If that throws, resume alone is tried, and a second failure is ignored.
     */
    private fun resume(e: Entry) { try { e.controller.restart().resume() } catch (t: Throwable) { try { e.controller.resume() } catch (t2: Throwable) {} } }
    /** The app goes to the background and comes back to the same screen. */
    fun away(): UiTrial { stack.last().let { pause(it); resume(it) }; return settle() }
    /** The screen is turned: the activity is made again from its saved state. */
    fun turn(): UiTrial { stack.last().controller.recreate(); return settle() }
    /**
     * Finishes first so isFinishing is true during onPause and onDestroy, and leaves an already
     * destroyed activity as is. If the full pause-stop-destroy chain throws, destroy alone is
     * tried.
     */
    private fun finishAndDestroy(e: Entry) { val a = e.controller.get(); if (!a.isDestroyed) { if (!a.isFinishing) a.finish(); try { e.controller.pause().stop().destroy() } catch (t: Throwable) { try { e.controller.destroy() } catch (t2: Throwable) {} } } }

    /** Runs the main looper, starting and finishing activities, until nothing happens for [quietMs]. */
    fun settle(quietMs: Long = 1500, maxMs: Long = 30_000): UiTrial {
        // maxMs bounds the whole loop, so a screen that keeps acting still returns after 30
        // seconds by default.
        val end = System.currentTimeMillis() + maxMs
        // Reset whenever an activity is started or finished. The loop ends once quietMs passes
        // without either.
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            // Advances the main looper by 20 ms, running whatever becomes due, so delayed posts
            // progress step by step across iterations.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            var acted = false
            // for-result starts are recorded against the activity that asked; Robolectric hands starts back newest
            // first, the system starts them in the order asked
            val forResults = stack.lastOrNull()?.let { top -> generateSequence { shadowOf(top.controller.get()).nextStartedActivityForResult }.toMutableList() }.orEmpty().toMutableList()
            // Every start the app made is recorded on the application shadow. Reversing the
            // drained list restores the order in which they were asked.
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { next ->
                val forResult = forResults.firstOrNull { it.intent.filterEquals(next) && it.requestCode >= 0 }?.also { forResults.remove(it) }
                // The request code is kept on the new entry so its result goes back down when it
                // finishes.
                start(next, forResult?.requestCode); acted = true
            }
            val top = stack.lastOrNull()
            // Finished activities below the top are destroyed and dropped, with no result
            // delivered and nothing resumed.
            stack.filter { it !== top && it.controller.get().isFinishing }.forEach { finishAndDestroy(it); stack.remove(it); acted = true }
            if (top != null && top.controller.get().isFinishing) {
                val a = top.controller.get()
                // Result code and data are read before the activity is destroyed. They are handed
                // to the activity below only if this one was started for a result.
                val code = shadowOf(a).resultCode; val data = shadowOf(a).resultIntent
                finishAndDestroy(top); stack.remove(top)
                log += "finished ${a.javaClass.simpleName}"
                stack.lastOrNull()?.let { below ->
                    if (top.requestCode != null) shadowOf(below.controller.get()).callOnActivityResult(top.requestCode, code, data)
                    // The activity below becomes the top again and is restarted and resumed.
                    resume(below)
                }
                acted = true
            }
            // The loop stops when a non-splash screen has been quiet for quietMs, or when the
            // stack is empty. A SplashActivity on top keeps it running until maxMs, so the
            // splash's delayed routing gets time to act.
            if (acted) quietSince = System.currentTimeMillis()
            else if (stack.isNotEmpty() && current !is SplashActivity && System.currentTimeMillis() - quietSince > quietMs) break
            else if (stack.isEmpty()) { log += "no activity left (the app closed)"; break }
            // Both limits are measured on the wall clock, so real time has to pass for either to
            // be reached.
            Thread.sleep(20)
        }
        return this
    }

    // ---- what is on screen

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }
    /**
     * The latest shown dialog comes first, then earlier dialogs, then the top activity's window,
     * so searches find text in the front-most window first.
     */
    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } + listOfNotNull(stack.lastOrNull()?.controller?.get()?.window?.decorView)

    /**
     * Depth-first, each parent before its children. A view that is not VISIBLE is skipped with its
     * whole subtree, so text inside a GONE or INVISIBLE container is never found.
     */
    fun views(root: View? = null): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) { if (v.visibility != View.VISIBLE) return; out += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        (root?.let { listOf(it) } ?: roots()).forEach { walk(it) }
        return out
    }

    /**
     * Includes buttons and edit texts, since both are TextViews. Blank texts are dropped.
     */
    fun texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /**
     * This is the latest toast of the whole run, so it may have been shown before the current
     * screen.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Prints one block for the screen on top: activity, fragments, stack bottom to top, toolbar,
     * dialogs, every visible text, latest toast and log. The log is then cleared, so the next
     * print shows only what happened since.
     */
    fun print(label: String = ""): UiTrial {
        val a = stack.lastOrNull()?.controller?.get()
        val frags = (a as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments?.map { it.javaClass.simpleName }
        val toolbar = views().filterIsInstance<Toolbar>().firstOrNull()
        println(buildString {
            append("==== $label screen: ${a?.javaClass?.simpleName} fragments=$frags stack=${stack.map { it.controller.get().javaClass.simpleName }}\n")
            // Lists only visible menu items, including any that sit in the overflow.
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
        // Only the top activity's window is drawn, so dialogs in their own windows are not in the
        // image.
        val root = current.window.decorView
        // A view not yet laid out has size 0, and a bitmap needs at least 1 by 1, so each side is
        // raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The absolute path gives a parent even for a bare file name, so the folders can be made
        // before writing.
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
        // A match on visible text wins, taking the first in window order. A content description is
        // tried only when no text matches.
        var v: View? = find(text, exact) ?: error("no view with text '$text' on screen: ${texts()}")
        // Climbs the parents until it reaches a clickable view, so a tap on a label inside a row
        // reaches the row. It ends at null when nothing up the chain is clickable.
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "nothing clickable around '$text'" }.performClick()
        return settle()
    }

    fun clickId(id: Int): UiTrial {
        // Searches only visible views in the dialogs and the top window, and the first view with
        // the id wins.
        val v = views().firstOrNull { it.id == id } ?: error("no view with id $id on screen")
        v.performClick(); return settle()
    }

    /** Taps an item of the toolbar's menu (shown or in the overflow) by its title. */
    fun menu(title: String): UiTrial {
        // Takes the first visible Toolbar whose menu holds an item with exactly this title,
        // whether that item is shown or sits in the overflow.
        val toolbar = views().filterIsInstance<Toolbar>().firstOrNull { tb -> (0 until tb.menu.size()).any { tb.menu.getItem(it).title?.toString() == title } }
            ?: error("no menu item '$title'")
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title?.toString() == title }
        // Runs the item's action directly, as a tap would, without opening the overflow popup.
        toolbar.menu.performIdentifierAction(item.itemId, 0)
        return settle()
    }

    /** The toolbar's Up / drawer button. */
    fun up(): UiTrial {
        // Uses the first visible Toolbar. The navigation button is the ImageButton child whose
        // drawable is the navigation icon, and first throws when there is none.
        val toolbar = views().filterIsInstance<Toolbar>().first()
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        return settle()
    }

    /** Opens the menu drawer (as a swipe would). */
    fun drawer(): UiTrial {
        // Opens the first visible DrawerLayout from the start edge without animating.
        views().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first().openDrawer(androidx.core.view.GravityCompat.START, false)
        return settle()
    }

    /** Runs the drawer's slide (shutting it after back) to its end, as the device's frames do: Robolectric draws none. */
    fun slide(): UiTrial {
        // Finds the drawer the same way drawer does. Fifty rounds of 20 ms give the slide about
        // one second of looper time to finish.
        val drawer = views().filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().first()
        repeat(50) { drawer.computeScroll(); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        return settle()
    }

    /**
     * Goes to the top dialog if there is one. Otherwise it goes through the
     * OnBackPressedDispatcher so registered callbacks run first, and a plain Activity gets
     * onBackPressed instead.
     */
    fun back(): UiTrial {
        val d = dialogs().lastOrNull()
        if (d != null) d.onBackPressed() else (current as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: current.onBackPressed()
        return settle()
    }

    /** Types into the edit text whose hint or current text is [field], or the [index]th edit text on screen. */
    fun type(field: String?, value: String, index: Int = 0): UiTrial {
        // Only visible edit texts are considered, in window order.
        val edits = views().filterIsInstance<EditText>()
        // With field null, edits[index] throws when fewer fields are shown. Otherwise an edit text
        // whose hint or text equals field wins. Failing that, the TextView label with that text
        // picks the nearest edit text by the sum of top and left distances. A label at left 0, top
        // 100 picks a field at (0, 140), distance 40, over one at (200, 100), distance 200.
        val e = if (field == null) edits[index] else edits.firstOrNull { it.hint?.toString() == field || it.text.toString() == field }
            ?: views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == field }?.let { label ->
                edits.minByOrNull { kotlin.math.abs(it.top - label.top) + kotlin.math.abs(it.left - label.left) } } ?: error("no field '$field'")
        // Focus comes first, as with a tap, then setText fires the field's text watchers.
        e.requestFocus(); e.setText(value)
        return settle()
    }

    /** Scrolls every list on screen down by a screen. */
    fun scroll(): UiTrial { views().filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height) }; return settle() }

    /** The device's back key as the system delivers it: to the dialog on top, else to the activity's onBackPressed (which an activity may override). */
    @Suppress("DEPRECATION")
    fun backKey(): UiTrial {
        // Unlike back, this skips the OnBackPressedDispatcher and calls onBackPressed directly,
        // the path an override of that method catches.
        val d = dialogs().lastOrNull()
        if (d != null) d.onBackPressed() else current.onBackPressed()
        return settle()
    }

    /** Taps the row of a list (ListView, Spinner's list...) showing [text]. */
    fun clickItem(text: String): UiTrial {
        // A row matches when it is a TextView with exactly this text, or a ViewGroup holding a
        // visible one. Only rows currently laid out as children are searched.
        val list = views().filterIsInstance<android.widget.AdapterView<*>>().firstOrNull { l -> (0 until l.childCount).any { l.getChildAt(it).let { c -> c is TextView && c.text.toString() == text || c is ViewGroup && views(c).any { v -> v is TextView && v.text.toString() == text } } } }
            ?: error("no list row '$text' on screen: ${texts()}")
        val row = (0 until list.childCount).first { list.getChildAt(it).let { c -> c is TextView && c.text.toString() == text || c is ViewGroup && views(c).any { v -> v is TextView && v.text.toString() == text } } }
        // Child indices count from the first visible row, so firstVisiblePosition is added to get
        // the adapter position. The third child (index 2) with row 10 first on screen is position
        // 12.
        list.performItemClick(list.getChildAt(row), list.firstVisiblePosition + row, list.getItemIdAtPosition(list.firstVisiblePosition + row))
        return settle()
    }

    /** Lets the app run until [text] shows (a page still loading), for at most [maxMs]. */
    fun until(text: String, maxMs: Long = 20_000): UiTrial {
        val end = System.currentTimeMillis() + maxMs
        // Each round settles with short limits, so the partial-text check runs at least once a
        // second. When maxMs runs out it returns without error.
        while (find(text, false) == null && System.currentTimeMillis() < end) settle(quietMs = 300, maxMs = 1000)
        return this
    }

    /** Picks [entry] in the [index]th drop-down (spinner) on screen: opens its list, taps the entry, and the list closes. */
    fun choose(entry: String, index: Int = 0): UiTrial {
        // Takes spinners in window order, and an index past the last one throws.
        val spinner = views().filterIsInstance<android.widget.Spinner>()[index]
        // Entries are compared by toString, so non-string adapter items match only if toString
        // gives the shown text.
        val row = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it)?.toString() == entry }
            ?: error("no '$entry' in the drop-down: ${(0 until spinner.count).mapNotNull { spinner.getItemAtPosition(it) }}")
        // Opening the spinner shows its list in a popup window. Idling lets that popup lay out
        // before it is searched.
        spinner.performClick()
        ShadowLooper.idleMainLooper()
        // The popup is not one of the roots, so its content is walked from the latest popup window
        // Robolectric recorded.
        val list = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<android.widget.ListView>().first()
        // The row is chosen by adapter position, so it need not be on screen in the popup.
        list.performItemClick(null, row, list.adapter.getItemId(row))
        // the list's window is gone: the screen's window has the focus again
        spinner.dispatchWindowFocusChanged(true)
        return settle()
    }

    /**
     * Ends the run as the system ends the app (call it after each test): every activity closes, the process's lifecycle
     * stops and forgets this application, and so does the app's injector ([UiTrialApplication.forget]).
     */
    fun close() {
        // Works top first, so each activity is destroyed before the ones below it.
        stack.asReversed().forEach { finishAndDestroy(it) }; stack.clear()
        // A second of looper time lets posted lifecycle and cleanup work run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        (app as? androidx.lifecycle.LifecycleObserver)?.let { androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        // Also resets the injector, the process lifecycle state and the cached view models for
        // whatever application the next test builds.
        UiTrialApplication.forget()
    }

    // ---- the seat map page: a web page in the JS bridge's web view, whose script Robolectric does not run

    private var page: Process? = null
    /**
     * Reads the node process's stdout and stderr joined together, one line at a time.
     */
    private var pageOut: java.io.BufferedReader? = null
    /**
     * The web view the running node page belongs to. Finding a different view on screen starts a
     * new page.
     */
    private var pageView: com.github.lzyzsd.jsbridge.BridgeWebView? = null

    /**
     * Plays the seat map page on screen as a device would: runs the page's script under node
     * (src/test/resources/seatmap/page-under-node.js), installs the bridge's page script in it as the web view
     * does when the page has loaded, then relays the bridge's messages both ways until neither side has more to
     * say. [js] runs in the page first: `tap('<seat id>')` is a tap on a seat. A script error in the page throws.
     * A page that loads out of sight (the seat-first map keeps its web view invisible until the page reports it
     * has loaded) is played too.
     */
    fun seatPage(js: String? = null): UiTrial {
        // Used to read the bridge's page script through reflection.
        val bridgeView = com.github.lzyzsd.jsbridge.BridgeWebView::class.java
        val all = ArrayList<View>()
        // Unlike views, this walk includes invisible views, so a web view kept hidden until its
        // page has loaded can still be found.
        fun walk(v: View) { all += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        roots().forEach { walk(it) }
        // Prefers a visible bridge web view, otherwise takes the first one in any window, hidden
        // or not. first throws when there is none.
        val view = views().filterIsInstance<com.github.lzyzsd.jsbridge.BridgeWebView>().firstOrNull()
            ?: all.filterIsInstance<com.github.lzyzsd.jsbridge.BridgeWebView>().first()
        if (view !== pageView) {
            // The old page process ends before one for the new view starts.
            page?.destroy()
            pageView = view
            // The asset URL is mapped to the source assets folder so node reads the page from
            // disk. Both paths are relative, so tests must run from the module folder.
            val html = shadowOf(view).lastLoadedUrl.replace("file:///android_asset/", "src/main/assets/")
            // redirectErrorStream sends node's errors into the same stream, so everything arrives
            // through pageOut.
            page = ProcessBuilder("node", "src/test/resources/seatmap/page-under-node.js", html).redirectErrorStream(true).start()
            pageOut = page!!.inputStream.bufferedReader()
            // Reads the private static bridge script from the web view class and runs it in the
            // page, as the web view does on load, before any queued messages are relayed.
            runInPage(bridgeView.getDeclaredField("BRIDGE_SCRIPT").apply { isAccessible = true }.get(null) as String)
            relay(view)
        }
        // The test's script runs once the page is set up, and the relay after it carries whatever
        // it sends.
        js?.let { runInPage(it) }
        relay(view)
        return settle()
    }

    /**
     * Alternates settling the app with delivering the web view's queued messages into the page.
     * The page's answers reach the app through runInPage, and the app's replies refill the queue.
     * The loop ends when a settle leaves the queue empty.
     */
    private fun relay(view: com.github.lzyzsd.jsbridge.BridgeWebView) {
        val waiting = view.javaClass.getDeclaredField("beforeLoad").apply { isAccessible = true }
        while (true) {
            settle(quietMs = 200)
            // The private beforeLoad list holds messages the app sent for the page. It is copied
            // and cleared before delivery, so messages added meanwhile wait for the next round.
            @Suppress("UNCHECKED_CAST") val queue = waiting.get(view) as MutableList<String>
            if (queue.isEmpty()) break
            val messages = queue.toList().also { queue.clear() }
            // Each message is JSON-quoted into a string literal for the page's receive function.
            messages.forEach { runInPage("WebViewJavascriptBridge._receive(${org.json.JSONObject.quote(it)})") }
        }
    }

    /** The page's global [expression] (e.g. `Object.keys(seats)`, `selected`) as JSON. */
    fun inPage(expression: String): String {
        // Stays empty if the page logs no pageValue line before done.
        var value = ""
        // Wrapping the value in an object lets its line be told apart from bridge messages and
        // parsed back. If selected is ['A1'], the result is the string ["A1"].
        runInPage("console.log(JSON.stringify({pageValue: $expression}))") { value = org.json.JSONObject(it).get("pageValue").toString() }
        return value
    }

    /**
     * Sends one JSON-quoted script per line on stdin, then reads lines until "done". Each line
     * before that is a page error, which throws, a pageValue for onValue, or a bridge message
     * passed to the web view's native send. Each call blocks on readLine until node answers.
     */
    private fun runInPage(js: String, onValue: (String) -> Unit = {}) {
        val endpoint = shadowOf(pageView!!).getJavascriptInterface("WebViewJavascriptBridgeNative")
        // Flushed so node sees the line now, since the loop below waits for its answer.
        page!!.outputStream.apply { write((org.json.JSONObject.quote(js) + "\n").toByteArray()); flush() }
        while (true) {
            // A null line means the node process closed its output.
            val line = checkNotNull(pageOut!!.readLine()) { "the seat map page stopped" }
            when {
                line == "\"done\"" -> return
                line.startsWith("{\"pageError\"") -> error("seat map page: $line")
                line.startsWith("{\"pageValue\"") -> onValue(line)
                else -> endpoint.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(endpoint, line)
            }
        }
    }
}

/**
 * The app as the launcher starts it in a fresh process: an injector of its own and the process lifecycle back at
 * created, whatever an earlier test in the same JVM left. For UiTrial tests run with others
 * (`@Config(application = UiTrialApplication::class)`), which forget their injector afterwards ([forget]).
 */
class UiTrialApplication : VistaApplication() {
    /**
     * Clears whatever an earlier test left, then builds the injector before super.onCreate so code
     * run from the base onCreate uses this one.
     */
    override fun onCreate() {
        forget()
        nz.co.garlerex.android.movie.abc.dependencyinjection.Injection.injector = com.google.inject.Guice.createInjector(nz.co.garlerex.android.movie.abc.dependencyinjection.VistaModule(this))
        super.onCreate()
    }

    companion object {
        /**
         * Leaves no injector, no started process and no view models that ViewModelUtils keeps for reuse behind, so the
         * next test's application (any) starts as on a launch.
         */
        fun forget() {
            // Sets Injection's private static instance field to null through reflection.
            nz.co.garlerex.android.movie.abc.dependencyinjection.Injection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            (androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry).handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
            // The cached view models are in a private list on the ViewModelUtils object, and
            // clearing it drops them.
            val pool = nz.co.garlerex.android.movie.abc.utils.ViewModelUtils::class.java.getDeclaredField("viewModelsMemoryPool").apply { isAccessible = true }
            (pool.get(nz.co.garlerex.android.movie.abc.utils.ViewModelUtils) as MutableList<*>).clear()
        }
    }
}
