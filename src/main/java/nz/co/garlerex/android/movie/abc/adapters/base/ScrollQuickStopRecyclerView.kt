/*
 * A RecyclerView that halts a fling as soon as a new touch lands on it, then lets that touch
 * continue to its children.
 */
package nz.co.garlerex.android.movie.abc.adapters.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollQuickStopRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The scroll state is captured before super runs, because super's handling of ACTION_DOWN
        // may change it.
        val isScrolling = super.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
        val shouldIntercept = super.onInterceptTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN && isScrolling) {
            // User touched the list view so stop flinging
            getParent().requestDisallowInterceptTouchEvent(false)
            stopScroll()
            // Returning false means the list does not intercept, so the down event carries on to
            // the child views.
            return false
        }
        return shouldIntercept
    }
}
