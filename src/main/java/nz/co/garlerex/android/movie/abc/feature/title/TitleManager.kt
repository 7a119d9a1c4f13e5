/*
 * Titles whichever activity the context provider reports as current. It reads that activity afresh
 * on each call, so the singleton keeps no activity reference.
 */
package nz.co.garlerex.android.movie.abc.feature.title

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

/**
 * Puts the title in the current activity's own toolbar (the first R.id.toolbar of its views, not
 * one a page brings and titles itself), else in its action bar, else in its window title.
 */
@Singleton
class TitleManager @Inject constructor(private val contextProvider: IContextProvider) : ITitleManager {

    override fun displayTitle(titleId: Int) {
        // Resolves the string resource and delegates to the text overload; with no current
        // activity, both overloads do nothing.
        val activity = contextProvider.currentActivity ?: return
        displayTitle(activity.getString(titleId))
    }

    override fun displayTitle(title: String) {
        val activity = contextProvider.currentActivity ?: return
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        // Example: an AppCompatActivity with a toolbar view gets the title there, even if it also
        // has a support action bar. A plain Activity with neither falls back to its window title.
        if (toolbar != null) {
            toolbar.title = title
        } else if (actionBar != null) {
            actionBar.title = title
        } else {
            activity.title = title
        }
    }
}
