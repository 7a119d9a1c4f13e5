/*
 * Builds a geo: URI for a cinema and passes it to whatever app handles ACTION_VIEW, then reports
 * whether one did. The shared startActivity helper picks the context to start from.
 */
package nz.co.garlerex.android.movie.abc.appservice

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Opens the cinema's location in a maps app.
 */
class MapService @Inject constructor(private val contextProvider: IContextProvider) {

    /**
     * @return false when no app can show the location
     */
    fun openNavigation(cinema: Cinema): Boolean {
        val lat = cinema.latitude
        val lng = cinema.longitude
        // Coordinates give a labelled pin. For example, lat -36.85, lng 174.76 and the name "Main
        // Hall" give geo:-36.85,174.76?q=-36.85,174.76(Main%20Hall).
        val uri = if (lat != null && lng != null) {
            Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(cinema.name ?: "")})")
        } else {
            // Without both coordinates the maps app searches the text: the one-line address, else
            // the name, else an empty query.
            Uri.parse("geo:0,0?q=" + Uri.encode(cinema.addressesSingleLine ?: cinema.name ?: ""))
        }
        return startActivity(contextProvider, Intent(Intent.ACTION_VIEW, uri))
    }
}

/**
 * Starts [intent] from the activity on show, else from the application context as a new task.
 */
internal fun startActivity(contextProvider: IContextProvider, intent: Intent): Boolean {
    val activity = contextProvider.currentActivity
    return try {
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            // A start from the application context needs FLAG_ACTIVITY_NEW_TASK because that
            // context has no task of its own.
            contextProvider.applicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
