/*
 * Declares the single call that places a page's IFooter in its activity's footer bar.
 */
package nz.co.garlerex.android.movie.abc.feature.footer

import android.app.Activity

/**
 * Shows a page's footer in the footer bar (R.id.footer_container) of its activity.
 */
interface IFooterActivityManager {
    fun displayFooter(activity: Activity?, footer: IFooter, show: Boolean)
}
