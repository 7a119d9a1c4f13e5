/*
 * Reads a colour from the context's theme and falls back to light grey when the attribute can't be
 * resolved.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.content.Context
import android.util.TypedValue
import android.graphics.Color
import androidx.core.content.ContextCompat

object ThemeUtils {

    /**
     * The theme's divider colour (its colorControlHighlight), or light grey when the theme sets
     * none.
     */
    fun resolveDividerColor(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)) {
            // A non-zero resourceId means the attribute points to a colour resource, which is
            // looked up; otherwise data already holds the colour.
            if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        } else {
            Color.LTGRAY
        }
    }
}
