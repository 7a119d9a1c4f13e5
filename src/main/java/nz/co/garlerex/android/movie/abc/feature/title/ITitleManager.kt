/*
 * Two overloads: a string resource id, or text ready to show.
 */
package nz.co.garlerex.android.movie.abc.feature.title

import androidx.annotation.StringRes

/**
 * Sets the title of the screen on show.
 */
interface ITitleManager {
    fun displayTitle(@StringRes titleId: Int)
    fun displayTitle(title: String)
}
