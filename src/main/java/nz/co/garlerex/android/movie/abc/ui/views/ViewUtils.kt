/*
 * Static helpers for views: accent colouring of pull-to-refresh, finding a view's activity,
 * reading layout size from a style, and resolving a theme drawable. Most return a fallback when an
 * argument or value is missing.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nz.co.garlerex.android.movie.abc.R

object ViewUtils {

    /** Colours the pull-to-refresh spinner with the app's accent. */
    @JvmStatic
    fun applyTheme(swipeRefreshLayout: SwipeRefreshLayout?, context: Context?) {
        // Null arguments leave the layout uncoloured.
        if (swipeRefreshLayout == null || context == null) return
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.accent))
    }

    /** The activity a view lives in, found through the context wrappers. */
    @JvmStatic
    fun getActivityFromView(view: View?): Activity? {
        var context = view?.context
        // Example: a view inflated through a theme wrapper around an activity finds the activity
        // one step down; a chain ending in a context that isn't a wrapper gives null.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    /** The width and height that a style gives a view, for a LinearLayout child. */
    @JvmStatic
    fun getLinearLayoutParamsFromStyle(@StyleRes styleId: Int, context: Context?): LinearLayout.LayoutParams {
        // Index 0 is width and 1 is height, in the order of this array; a null context gives
        // wrap-content for both.
        val attributes = context?.obtainStyledAttributes(styleId,
                intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height))
                ?: return LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        try {
            return LinearLayout.LayoutParams(
                    attributes.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT),
                    attributes.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT))
        } finally {
            // Recycled even when reading throws, as a TypedArray must be handed back after use.
            attributes.recycle()
        }
    }

    /** The drawable a theme attribute points to, or null when the theme has none. */
    @JvmStatic
    fun getDrawableFromAttribute(@AttrRes attr: Int, context: Context): Drawable? {
        val value = TypedValue()
        // resolveRefs true follows references to the final value; resourceId is 0 when the
        // attribute holds a literal such as a colour, which yields null.
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(context, value.resourceId)
    }
}
