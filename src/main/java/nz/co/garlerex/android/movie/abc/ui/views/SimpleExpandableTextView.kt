package nz.co.garlerex.android.movie.abc.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.view.ViewCompat

import nz.co.garlerex.android.movie.abc.R

/**
 * TextView that can be expanded/collapsed. Expanding or collapsing a TextView is done by
 * setting [TextView.setMaxLines] to [Int.MAX_VALUE] (expand) or definite lines (collapse), so
 * extra growing & shrinking animation can be achieved by playing with [TextView.getMinHeight] and [TextView.getMaxHeight] of [SimpleExpandableTextView]
 */
class SimpleExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(
    context,
    attrs,
    defStyle
) {
    private val animationDuration: Long
    private val collapseButtonId: Int
    private val expandButtonId: Int
    private var collapseButton: View? = null
    private var expandButton: View? = null
    private val expandInterpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator = AccelerateDecelerateInterpolator()
    var hasExpandableText = false
    var isExpanded: Boolean = false
        private set
    var isAnimating: Boolean = false
        private set
    private var collapsedMaxLines = 0
    private val clickListener: OnClickListener

    init {

        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableTextView, defStyle, 0
        )
        animationDuration = attributes.getInt(R.styleable.ExpandableTextView_expandableTv_animDuration, 100).toLong()
        collapseButtonId =
            attributes.getResourceId(R.styleable.ExpandableTextView_expandableTv_collapseButtonId, 0)
        expandButtonId =
            attributes.getResourceId(R.styleable.ExpandableTextView_expandableTv_expandButtonId, 0)
        attributes.recycle()

        // The collapsed line count is taken from whatever maxLines the XML or style set; the super
        // constructor's own setMaxLines call runs before this class's fields are initialised, so
        // it is read again here.
        this.collapsedMaxLines = superMaxLines

        // Buttons are told apart by view id, so a collapse and an expand button sharing one id
        // always resolve to collapse.
        clickListener = OnClickListener { view ->
            val id = view.id
            when (id) {
                collapseButtonId -> collapse()
                expandButtonId -> expand()
            }
        }
    }

    private fun checkContent() {
        // A detached view has no parent to look the buttons up in; onAttachedToWindow calls this
        // again once attached.
        if (!this.isAttachedToWindow) {
            return
        }

        if (!ViewCompat.isLaidOut(this)) {
            viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on first call so the check runs once per pending layout and the
                        // listener does not pile up across text changes.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        proceedCheckContent()
                    }
                })
            return
        }

        proceedCheckContent()
    }

    private val superMaxLines: Int
        get() = this.maxLines

    private fun proceedCheckContent() {
        updateButtonStates()
    }

    private fun setSuperMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
    }

    private fun updateButtonStates() {
        // hasExpandableText is never set by this class; callers must set it before text or
        // maxLines changes for the buttons to appear.
        if (!hasExpandableText) {
            expandButton?.visibility = View.GONE
            collapseButton?.visibility = View.GONE
            return
        }

        if (isExpanded) {
            expandButton?.visibility = View.GONE
            collapseButton?.visibility = View.VISIBLE
        } else {
            expandButton?.visibility = View.VISIBLE
            collapseButton?.visibility = View.GONE
        }
    }

    fun collapse() {
        if (!isExpanded) {
            return
        }
        if (isAnimating) {
            return
        }

        isAnimating = true
        // Despite the name this is the current, expanded height, used as the animation start
        // value.
        val finalHeight = measuredHeight

        // This rather hackish movement is actually very important since we need to
        // know the final required height to animate to and we can only get it
        // when the textview is "free" to be as high as it wants, so we enforce this
        // and then go back to the fixed collapsed max lines
        // All this is done between two measure phases so the UI is never updated.
        setSuperMaxLines(collapsedMaxLines)
        // Width is pinned to the current width and height left unspecified, so measuredHeight
        // becomes the natural height of the collapsed lines.
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val toHeight = measuredHeight
        // Lines are reopened for the length of the animation so the shrinking height, not the line
        // limit, hides the text; the limit is restored when it ends.
        setSuperMaxLines(Int.MAX_VALUE)

        // Animate
        val valueAnimator = ValueAnimator.ofInt(finalHeight, toHeight)
        // Setting height fixes both minHeight and maxHeight to the animated value each frame.
        valueAnimator.addUpdateListener { valueAnimator ->
            this@SimpleExpandableTextView.height = valueAnimator.animatedValue as Int
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // It's very important not to remove these two lines!!
                // If we don't remove the min & max height here than the text field won't
                // be able to change its height aaaand the view won't grow or shrink.
                // I didn't find a better solution than just using a set height. If you
                // resize this animation might glitch somehow.
                maxHeight = Integer.MAX_VALUE
                minHeight = 0

                setSuperMaxLines(collapsedMaxLines)
                val params = layoutParams
                // WRAP_CONTENT returns sizing to the text after the fixed animated height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
                isExpanded = false
                isAnimating = false
                updateButtonStates()
            }
        })
        // Both directions use the same interpolator; collapseInterpolator is never read.
        valueAnimator.interpolator = expandInterpolator
        valueAnimator.duration = animationDuration
        valueAnimator.start()
    }

    fun expand() {
        if (isExpanded) {
            return
        }
        if (isAnimating) {
            return
        }

        isAnimating = true
        // Measured with the collapsed limit still in place, so this is the collapsed height to
        // grow from.
        val fromHeight = measuredHeight

        // expand immediately and only animate the growth afterwards
        val size = Int.MAX_VALUE
        // Calls super.setMaxLines directly, so collapsedMaxLines keeps the collapsed count for the
        // next collapse.
        setSuperMaxLines(size)
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val toHeight = measuredHeight

        // Animate
        val valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight)
        valueAnimator.addUpdateListener { valueAnimator ->
            this@SimpleExpandableTextView.height = valueAnimator.animatedValue as Int
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // It's very important not to remove these two lines!!
                // If we don't remove the min & max height here than the text field won't
                // be able to change its height aaaand the view won't grow or shrink.
                // I didn't find a better solution than just using a set height. If you
                // resize this animation might glitch somehow.
                maxHeight = Integer.MAX_VALUE
                minHeight = 0

                val params = layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
                isExpanded = true
                isAnimating = false
                updateButtonStates()
            }
        })
        valueAnimator.interpolator = expandInterpolator
        valueAnimator.duration = animationDuration
        valueAnimator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // An id of 0 means the attribute was absent. Buttons must be siblings or descendants of
        // the direct parent, and the parent must be a ViewGroup or the cast throws.
        if (collapseButtonId > 0) {
            collapseButton = (parent as ViewGroup).findViewById(collapseButtonId)
            collapseButton?.setOnClickListener(clickListener)
        }
        if (expandButtonId > 0) {
            expandButton = (parent as ViewGroup).findViewById(expandButtonId)
            expandButton?.setOnClickListener(clickListener)
        }

        checkContent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listeners on detach keeps the buttons from holding this view through its
        // listener.
        collapseButton?.setOnClickListener(null)
        expandButton?.setOnClickListener(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec

        // A collapsed line count of 0 forces zero height while collapsed and idle, so the text is
        // fully hidden; during animation the animated height applies instead.
        val collapsed = collapsedMaxLines == 0
        if (collapsed && !isExpanded && !isAnimating) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        // Every external maxLines call redefines the collapsed count, including Int.MAX_VALUE,
        // which would make collapse a no-op in height.
        collapsedMaxLines = maxLines
        checkContent()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        checkContent()
    }

    fun toggle() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }
}
