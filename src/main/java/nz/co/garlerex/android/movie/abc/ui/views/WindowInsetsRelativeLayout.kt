/*
 * A RelativeLayout version of the same idea: each child is given the incoming window insets, and
 * the layout passes them back to its parent as they arrived.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

/**
 * RelativeLayout that dispatches the window insets to all of its children
 */
class WindowInsetsRelativeLayout : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The framework calls this override only on API 20 and above, where onApplyWindowInsets
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // propagate to all children
        for (i in 0 until childCount) {
            // A child that consumes insets gets a new object back, so later children still see the
            // full insets.
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        // Leaving the insets unconsumed keeps the parent's dispatch going to the views after this
        // one.
        return insets
    }
}
