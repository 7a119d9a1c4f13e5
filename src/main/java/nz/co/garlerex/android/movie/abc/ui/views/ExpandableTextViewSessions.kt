/*
 * Animates a text view between a line-limited height and its full height. Each direction measures
 * the target height at the current width, then drives layoutParams.height with a ValueAnimator and
 * resets it to WRAP_CONTENT at the end. Only then does isExpanded flip and listeners get told.
 * isAnimating rejects expand and collapse until the running animation ends, so toggle does nothing
 * mid-animation.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows its collapsed maxLines and grows to its whole text on expand, animating
 * its height; listeners hear each expand and collapse.
 */
class ExpandableTextViewSessions @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    interface OnExpandListener {
        fun onExpand(view: ExpandableTextViewSessions)
        fun onCollapse(view: ExpandableTextViewSessions)
    }

    /** Override only the callback you need. */
    open class OnExpandListenerStub : OnExpandListener {
        override fun onExpand(view: ExpandableTextViewSessions) {}
        override fun onCollapse(view: ExpandableTextViewSessions) {}
    }

    private val listeners = mutableListOf<OnExpandListener>()
    /**
     * Captured once at construction, after the layout attributes are read; later maxLines changes
     * from outside are not remembered, and collapse restores this value.
     */
    private val collapsedMaxLines = maxLines

    var isExpanded = false
        private set
    var isAnimating = false
        private set

    fun addOnExpandListener(listener: OnExpandListener) {
        listeners.add(listener)
    }

    fun toggle() {
        if (isExpanded) collapse() else expand()
    }

    fun expand() {
        if (isExpanded || isAnimating) return
        val startHeight = height
        // Lifted before measuring so measuredHeight is the full text height; it stays lifted so
        // the text shows while the view grows.
        maxLines = Int.MAX_VALUE
        // Exact current width, unbounded height; e.g. 60 px collapsed and 200 px in full animate
        // from 60 to 200 over 200 ms.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        animateHeight(startHeight, measuredHeight) {
            isExpanded = true
            listeners.forEach { it.onExpand(this) }
        }
    }

    fun collapse() {
        if (!isExpanded || isAnimating) return
        val startHeight = height
        // Measured with the collapsed limit only to learn the end height.
        maxLines = collapsedMaxLines
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val endHeight = measuredHeight
        // The whole text stays laid out while the view shrinks; the line limit returns at the end.
        maxLines = Int.MAX_VALUE
        animateHeight(startHeight, endHeight) {
            maxLines = collapsedMaxLines
            isExpanded = false
            listeners.forEach { it.onCollapse(this) }
        }
    }

    private fun animateHeight(from: Int, to: Int, onEnd: () -> Unit) {
        isAnimating = true
        ValueAnimator.ofInt(from, to).apply {
            duration = ANIMATION_DURATION_MS
            addUpdateListener {
                // Reads layoutParams directly, so the view must be in a parent before expand or
                // collapse is called.
                layoutParams.height = it.animatedValue as Int
                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // WRAP_CONTENT afterwards lets the view follow later text or width changes
                    // instead of staying at the animated pixel height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                    // Cleared before onEnd, so a listener can start the opposite animation from
                    // its callback.
                    isAnimating = false
                    onEnd()
                }
            })
        }.start()
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
    }
}
