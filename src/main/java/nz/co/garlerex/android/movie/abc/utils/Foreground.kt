/*
 * Derives app-wide foreground and background events from activity resume and pause callbacks once
 * init has registered it. A pause schedules a check half a second later, and a resume in the
 * meantime cancels it, so switches between the app's own activities go unreported. A flag set
 * before leaving for an external app silences the background event and the foreground event on
 * return.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.inject.Inject
import com.google.inject.Singleton
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners when the app as a whole goes to the background and comes back, from the
 * resumed and paused activities. A trip to an external app that the app starts itself (browser,
 * payment page) is announced with [goingToExternalApp] and is not reported.
 */
@Singleton
class Foreground @Inject constructor() : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * Lifecycle callbacks and the delayed check both run on the main thread, so the flags need no
     * lock.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingCheck: Runnable? = null
    private var isForeground = false
    private var isPaused = true
    private var isGoingToExternalApp = false

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun goingToExternalApp(goingToExternalApp: Boolean) {
        isGoingToExternalApp = goingToExternalApp
    }

    override fun onActivityResumed(activity: Activity) {
        isPaused = false
        val wasBackground = !isForeground
        isForeground = true
        // A check still pending from a pause is dropped, since an activity is showing again.
        pendingCheck?.let { handler.removeCallbacks(it) }
        // An announced trip ends when any activity of this app resumes again.
        val returningFromExternalApp = isGoingToExternalApp
        isGoingToExternalApp = false
        // Only a real return from the background notifies; a resume while already in the
        // foreground, or the end of an announced trip, does not.
        if (wasBackground && !returningFromExternalApp) {
            listeners.forEach { it.onBecameForeground() }
        }
    }

    /**
     * The app counts as gone only when no activity resumes shortly after this pause, so moving
     * between its own activities is not reported.
     */
    override fun onActivityPaused(activity: Activity) {
        isPaused = true
        pendingCheck?.let { handler.removeCallbacks(it) }
        pendingCheck = Runnable {
            // Example: A pauses and B resumes 200 ms later, so the check is removed and nothing
            // fires; pressing home leaves isPaused true after 500 ms and listeners hear
            // onBecameBackground.
            if (isForeground && isPaused) {
                isForeground = false
                // The flag is read when the check runs, so it must be set within the delay after
                // the pause; isForeground still turns false, silently.
                if (!isGoingToExternalApp) {
                    listeners.forEach { it.onBecameBackground() }
                }
            }
        }.also { handler.postDelayed(it, CHECK_DELAY_MILLIS) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        private const val CHECK_DELAY_MILLIS = 500L
    }
}
