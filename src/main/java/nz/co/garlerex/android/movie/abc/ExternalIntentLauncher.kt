/*
 * Builds a calendar insert intent from the event's fields and hands it to the given activity,
 * logging a warning instead of crashing when no app can take it.
 */
package nz.co.garlerex.android.movie.abc

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import timber.log.Timber
import java.util.Date

/**
 * Starts other apps' screens.
 */
object ExternalIntentLauncher {

    /**
     * Opens the calendar app's new-event screen filled in with the event; nothing happens without
     * an activity or a calendar app.
     */
    fun launchCalendar(activity: Activity?, title: String?, description: String?, location: String?, beginTime: Date, endTime: Date) {
        // Without an activity there is nothing to start from, so the call returns silently.
        activity ?: return
        // Begin and end go as epoch milliseconds from Date.time; null title, description or
        // location are put as null extras.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.time)
        // startActivity throws ActivityNotFoundException when no app handles the insert; catching
        // it keeps the caller's screen running.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No calendar app")
        }
    }
}
