/*
 * Puts a page's footer content into its activity's footer bar, or hides the bar; the footer's own
 * wiring runs only after its content is attached.
 */
package nz.co.garlerex.android.movie.abc.feature.footer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import timber.log.Timber

class FooterActivityManager @Inject constructor() : IFooterActivityManager {

    /**
     * The footer bar is emptied first, so only the given page's content is in it; with show false
     * it is hidden and left empty.
     */
    override fun displayFooter(activity: Activity?, footer: IFooter, show: Boolean) {
        val container = activity?.findViewById<ViewGroup>(R.id.footer_container)
        // A null activity, or one without the bar, is logged and skipped.
        if (container == null) {
            Timber.w("No footer bar in %s", activity)
            return
        }
        container.removeAllViews()
        if (!show) {
            container.visibility = View.GONE
            return
        }
        footer.getFooterContent(activity.layoutInflater)?.let { container.addView(it) }
        container.visibility = View.VISIBLE
        // Runs after addView, even when getFooterContent returned null, so it then gets an empty
        // but visible bar.
        footer.onCreateFooter(container)
    }
}
