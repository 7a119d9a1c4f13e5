/*
 * make builds the bar on the snackbar base class with its own content callback, which fades the
 * content in and out.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/**
 * Holds the floating button bar at the bottom of its parent the way a snackbar is held: it slides
 * in on show, stays until dismissed, and has no background of its own.
 */
class ViewHolder private constructor(parent: ViewGroup, content: View, callback: ContentViewCallback) :
        BaseTransientBottomBar<ViewHolder>(parent, content, callback) {

    companion object {
        fun make(parent: ViewGroup, content: View): ViewHolder {
            val callback = object : ContentViewCallback {
                override fun animateContentIn(delay: Int, duration: Int) {
                    // Alpha is reset to 0 first so the fade always starts from invisible, even if
                    // an earlier fade out was cut short.
                    content.alpha = 0f
                    content.animate().alpha(1f).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
                }

                override fun animateContentOut(delay: Int, duration: Int) {
                    // The fade starts from whatever alpha the content has and uses the delay and
                    // duration the base class passes in.
                    content.animate().alpha(0f).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
                }
            }
            return ViewHolder(parent, content, callback).apply {
                duration = LENGTH_INDEFINITE
                // view is the base class's own layout around the content; clearing its background
                // and padding leaves only the content visible.
                view.setBackgroundColor(Color.TRANSPARENT)
                view.setPadding(0, 0, 0, 0)
            }
        }
    }
}
