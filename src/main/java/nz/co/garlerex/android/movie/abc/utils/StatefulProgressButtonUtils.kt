/*
 * Turns touch input on or off for a whole activity window; it does nothing when the activity is
 * null.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.app.Activity
import android.view.WindowManager

object StatefulProgressButtonUtils {

    /**
     * Blocks or restores touches on the whole window, e.g. while a button shows its progress.
     */
    fun setWindowTouchEnabled(activity: Activity?, enabled: Boolean) {
        val window = activity?.window ?: return
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // The mask names only FLAG_NOT_TOUCHABLE, so the window's other flags are kept.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
