/*
 * Slides a content view in from one edge of a parent layout and back out, leaving timing and
 * queueing to a SideAttachedBarManager. show() and dismiss() only talk to the manager, always
 * passing managerCallback; that callback posts MSG_SHOW or MSG_DISMISS to a main-looper handler,
 * which runs showView or hideView. showView puts the content back into a SideAttachedLayout
 * wrapper, adds the wrapper to the parent with a swipe or custom behavior, and animates it in once
 * it is laid out. hideView animates it out, and onViewHidden then tells the manager and takes the
 * views apart. The gravity sets the layout size, the inset padding, the swipe direction and which
 * way the translations run.
 */
package nz.co.garlerex.android.movie.abc.ui.views.sideview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntRange
import androidx.annotation.LongDef
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.behavior.SwipeDismissBehavior

/**
 * B is the concrete subclass: the setters cast this to B so calls can be chained, so a subclass
 * must pass itself as B.
 */
abstract class BaseSideAttachedBar<B: BaseSideAttachedBar<B>> constructor (
    private val parent: ViewGroup,
    private val content: View, private val gravity: Int = Gravity.BOTTOM,
    private val manager: SideAttachedBarManager = SideAttachedBarManager()
) {
    /**
     * Set through setBehavior; showView applies it only when the bar is not dismissible, since the
     * swipe behavior takes priority.
     */
    private var customBehavior: CoordinatorLayout.Behavior<View>? = null

    companion object {
        /**
         * The LENGTH_ values are meant for setDuration; the default duration of 0 equals
         * LENGTH_LONG.
         */
        const val LENGTH_INDEFINITE: Long = -2

        const val LENGTH_SHORT: Long = -1

        const val LENGTH_LONG: Long = 0

        /**
         * Source-only marker whose range starts at 1, kept apart from the zero and negative
         * LENGTH_ values.
         */
        @IntRange(from = 1)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Duration

        /**
         * Message codes read from message.what by the handler below.
         */
        internal const val MSG_SHOW: Int = 0
        internal var MSG_DISMISS: Int = 1

        /**
         * One interpolator is shared by every bar, for both the slide in and the slide out.
         */
        private val FAST_OUT_SLOW_IN_INTERPOLATOR = FastOutSlowInInterpolator()
        private const val ANIMATION_FADE_DURATION: Long = 180
        /**
         * Length of both the slide in and the slide out, shared by all instances.
         */
        private var ANIMATION_DURATION: Long = 250
    }

    /**
     * When true, showView attaches a swipe-to-dismiss Behavior instead of customBehavior.
     */
    private var dismissible: Boolean = false
    /**
     * Wraps content and is the view that is actually added to, animated in and removed from
     * parent; init tags it with the manager.
     */
    private val container: SideAttachedLayout

    /**
     * Passed to the manager on every show(), so a change only takes effect on the next show().
     */
    @get:SuppressLint("WrongConstant")
    var duration: Long = 0
        private set


    /**
     * Bound to the main looper, so showView and hideView run on the UI thread whichever thread the
     * manager callback fires on. message.obj carries the bar, and codes other than the two below
     * return false.
     */
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
        when (message.what) {
            MSG_SHOW -> {
                (message.obj as BaseSideAttachedBar<*>).showView()
                true
            }
            MSG_DISMISS -> {
                (message.obj as BaseSideAttachedBar<*>).hideView()
                true
            }
            else -> false
        }
    })

    /**
     * The manager only ever sees this object, so the same instance has to be passed to every
     * manager call for show, dismiss, isShown and the timeout methods to refer to the same bar.
     */
    private val managerCallback = object : SideAttachedBarManager.Callback {
        override fun show() {
            handler.sendMessage((handler.obtainMessage(MSG_SHOW, this@BaseSideAttachedBar)))
        }

        // The Long event is narrowed into arg1 of the message; the bar goes in obj.
        override fun dismiss(event: Long) {
            handler.sendMessage(
                handler.obtainMessage(
                    MSG_DISMISS,
                    event.toInt(),
                    0,
                    this@BaseSideAttachedBar
                )
            )
        }
    }

    init {
        val context = parent.context
        container = SideAttachedLayout(context)
        container.tag = manager
        // The side bars wrap across and fill along their edge: Gravity.LEFT gives WRAP_CONTENT by
        // MATCH_PARENT, Gravity.BOTTOM gives MATCH_PARENT by WRAP_CONTENT, and any other gravity
        // fills both ways.
        container.layoutParams = CoordinatorLayout.LayoutParams(
            if (isHorizontal()) CoordinatorLayout.LayoutParams.WRAP_CONTENT else CoordinatorLayout.LayoutParams.MATCH_PARENT ,
            if(isVertical()) CoordinatorLayout.LayoutParams.WRAP_CONTENT else CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        // The first show finds content already attached here; after that, onViewHidden detaches it
        // and showView adds it back.
        container.addView(content)

        // Lets the container receive window insets, so that the listener below is called.
        ViewCompat.setFitsSystemWindows(container, true)

        // Only the padding on the attached top or bottom edge follows the system inset; the insets
        // are passed on unchanged to other views.
        ViewCompat.setOnApplyWindowInsetsListener(container, OnApplyWindowInsetsListener { v, insets ->
            v.setPadding(
                v.paddingLeft,
                if (gravity == Gravity.TOP) insets.systemWindowInsetTop else v.paddingTop,
                v.paddingRight,
                // Only apply the bottom system window inset when attached to the bottom
                if (gravity == Gravity.BOTTOM) insets.systemWindowInsetBottom
                else v.paddingBottom
            )
            insets
        })
    }

    /**
     * Nothing is shown directly here; the view appears only when the manager calls back through
     * managerCallback.
     */
    fun show() {
        manager.show(duration, managerCallback)
    }

    /**
     * Reports DISMISS_EVENT_MANUAL; the slide out follows only once the manager calls back with
     * dismiss.
     */
    fun dismiss() {
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL)
    }

    fun setBehavior (behavior : CoordinatorLayout.Behavior<View>): B {
        this.customBehavior = behavior as CoordinatorLayout.Behavior<View>
        return this as B
    }

    fun isDismissible(): Boolean {
        return dismissible
    }

    fun setDismissible(dismissible: Boolean): B {
        this.dismissible = dismissible
        return this as B
    }

    fun setDuration(duration: Long): B {
        this.duration = duration
        return this as B
    }


    /**
     * A bar that is already hidden, for example set to GONE by a swipe, skips the animation and is
     * cleaned up at once.
     */
    internal fun hideView() {
        if (container.visibility != View.VISIBLE) {
            // The view isn't visible, so call the callback straight away...
            onViewHidden()
        } else {
            // Otherwise, if we're visible, animate out
            animateViewOut()
        }
    }

    /**
     * Called at the end of the slide out, straight from hideView, or posted after a detach. The
     * manager is told first, before the views are removed.
     */
    internal fun onViewHidden() {
        // First remove the view from the manager
        manager.onDismissed(managerCallback)

        (container.parent as? ViewGroup)?.removeView(container)

        // The content is taken out of the container, and showView puts it back before the bar is
        // shown again.
        container.removeView(content)

    }


    /**
     * Every dismissal path goes through here, so the manager sees the reason: swipe, manual or any
     * other DismissEvent.
     */
    fun dispatchDismiss(@Callback.DismissEvent event: Long) {
        this.manager.dismiss(this.managerCallback, event)
    }

    /**
     * True only while the manager treats managerCallback as its current entry, not while it is
     * merely queued.
     */
    fun isShown(): Boolean {
        return this.manager.isCurrent(this.managerCallback)
    }

    /**
     * Check whether this bar is currently shown or scheduled to be shown.
     * @return Whether this bar is currently in the queue or shown.
     */
    fun isShownOrQueued(): Boolean {
        return this.manager.isCurrentOrNext(this.managerCallback)
    }

    /** Only called internally when its necessary to show the view for this Bar.  */
    internal fun showView() {
        // onViewHidden took content out of the container, so it is put back before the bar is
        // shown again.
        if (content.parent == null) {
            container.addView(content)
        }
        // Undoes what a previous swipe left behind: the dismiss listener sets GONE, and the swipe
        // behavior fades the alpha.
        container.visibility = View.VISIBLE
        container.alpha = 1f
        // The container is added to the parent only when it is not already there, which is the
        // case on a first show or after onViewHidden removed it.
        if (container.parent == null) {
            val lp = container.layoutParams

            // If our LayoutParams are from a CoordinatorLayout, we'll setup our Behavior
            if (lp is CoordinatorLayout.LayoutParams) {
                if (dismissible) {
                    // If the view can be dismissed, lets attach our swipe behavior
                    val behavior = Behavior()
                    // The fade starts at 10% and finishes at 60% of the swipe distance, both given
                    // as fractions of the child's width.
                    behavior.setStartAlphaSwipeDistance(0.1f)
                    behavior.setEndAlphaSwipeDistance(0.6f)
                    // A LEFT or START bar can only be swiped back toward its own edge (end to
                    // start), a RIGHT or END bar the other way, and any other gravity in either
                    // direction.
                    behavior.setSwipeDirection(
                        when (gravity) {
                            Gravity.LEFT, Gravity.START -> SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START
                            Gravity.RIGHT, Gravity.END -> SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END
                            else -> SwipeDismissBehavior.SWIPE_DIRECTION_ANY
                        }
                    )
                    behavior.setListener(object : SwipeDismissBehavior.OnDismissListener {
                        override fun onDismiss(view: View) {
                            // Setting GONE makes the later hideView skip the slide out and go
                            // straight to onViewHidden.
                            view.visibility = View.GONE
                            dispatchDismiss(Callback.DISMISS_EVENT_SWIPE)
                        }

                        override fun onDragStateChanged(state: Int) {
                            when (state) {
                                // The timeout is paused while the finger drags or the view
                                // settles, and given back once the view is idle again.
                                SwipeDismissBehavior.STATE_IDLE -> manager.restoreTimeoutIfPaused(managerCallback)
                                SwipeDismissBehavior.STATE_DRAGGING, SwipeDismissBehavior.STATE_SETTLING -> manager.pauseTimeout(
                                    managerCallback
                                )
                            }
                        }
                    })
                    lp.behavior = behavior
                } else if (customBehavior != null) {
                    // Else if we have been given a custom behavior, let's use it
                    lp.behavior = customBehavior as CoordinatorLayout.Behavior<View>?
                }
                // Placing the bar and marking its edge as an inset edge lets CoordinatorLayout
                // siblings that dodge that edge move out of its way.
                lp.insetEdge = gravity
                lp.gravity = gravity
            }
            parent.addView(container, lp)
        }

        // Replaced on every show, so only the latest listener is active.
        container.onAttachStateChangeListener = object :
            OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) { /* Nothing to do */
            }

            override fun onViewDetachedFromWindow(view: View) {
                // If the bar is detached, for example with its parent, while the manager still
                // tracks it, cleanup is posted so that it runs after the detach has finished.
                if (isShownOrQueued()) {
                    // Still shown or queued, so clean up once the detach has finished
                    handler.post { onViewHidden() }
                }
            }
        }

        // The slide in needs the container's real width or height as its starting offset, and both
        // are 0 until layout.
        if (ViewCompat.isLaidOut(container)) {
            // If the view is already laid out, animate it now
            animateViewIn()
        } else {
            // Otherwise, add one of our layout change listeners and animate it in
            // when laid out
            container.onLayoutChangeListener = object :
                OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int
                ) {
                    // Cleared first so that later layouts do not start the animation again.
                    container.onLayoutChangeListener = null
                    animateViewIn()
                }
            }
        }
    }

    /**
     * Dismiss reasons passed to dispatchDismiss; DismissEvent limits arguments to these five
     * values.
     */
    abstract class Callback<B> {
        companion object {
            const val DISMISS_EVENT_SWIPE: Long = 0L
            const val DISMISS_EVENT_ACTION: Long = 1L
            const val DISMISS_EVENT_TIMEOUT: Long = 2L
            const val DISMISS_EVENT_MANUAL: Long = 3L
            const val DISMISS_EVENT_CONSECUTIVE: Long = 4L
        }

        @LongDef(
            value = [DISMISS_EVENT_SWIPE, DISMISS_EVENT_ACTION, DISMISS_EVENT_TIMEOUT, DISMISS_EVENT_MANUAL, DISMISS_EVENT_CONSECUTIVE]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class DismissEvent
    }

    /**
     * These two decide the wrap and fill sizes in init; a gravity that is in neither list fills
     * both ways.
     */
    private fun isHorizontal() = arrayOf(Gravity.LEFT, Gravity.RIGHT, Gravity.START, Gravity.END).contains(gravity)
    private fun isVertical() = arrayOf(Gravity.TOP, Gravity.BOTTOM).contains(gravity)

    /**
     * The bar starts one full size past its edge and slides to 0: a BOTTOM bar 120 px tall starts
     * at translationY 120. A gravity outside these four gets no offset.
     */
    private fun animateViewIn() {
        when (gravity) {
            Gravity.START, Gravity.LEFT -> ViewCompat.setTranslationX(container, -container.width.toFloat())
            Gravity.END, Gravity.RIGHT -> ViewCompat.setTranslationX(container, container.width.toFloat())
            Gravity.TOP -> ViewCompat.setTranslationY(container, -container.height.toFloat())
            Gravity.BOTTOM -> ViewCompat.setTranslationY(container, container.height.toFloat())
        }


        ViewCompat.animate(container).translationX(0F).translationY(0F)
            .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
            .setDuration(ANIMATION_DURATION)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) {
                }

                override fun onAnimationEnd(view: View) {
                    // The manager hears that the bar is shown only once the animation has
                    // finished.
                    this@BaseSideAttachedBar.onViewShown()
                }
            }).start()
    }

    private fun onViewShown() {
        manager.onShown(managerCallback)
    }

    /**
     * Mirror of animateViewIn: the bar moves from where it is to one full width or height past its
     * own edge.
     */
    private fun animateViewOut() {
        val compat = ViewCompat.animate(container)
        when (gravity) {
            Gravity.START, Gravity.LEFT -> compat.translationX(-container.width.toFloat())
            Gravity.END, Gravity.RIGHT -> compat.translationX(container.width.toFloat())
            Gravity.TOP -> compat.translationY(-container.height.toFloat())
            Gravity.BOTTOM -> compat.translationY(container.height.toFloat())
        }
        compat
            .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
            .setDuration(ANIMATION_DURATION)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) { }

                override fun onAnimationEnd(view: View) {
                    // The views are removed and the manager informed only after the bar has left
                    // the screen.
                    this@BaseSideAttachedBar.onViewHidden()
                }
            }).start()
    }

    /**
     * Inner, so it can reach manager and managerCallback to pause the timeout while the bar is
     * touched.
     */
    inner class Behavior: SwipeDismissBehavior<SideAttachedLayout>() {
        /**
         * Only the bar's own wrapper can be swiped away.
         */
        override fun canSwipeDismissView(child: View) = child is SideAttachedLayout

        override fun onInterceptTouchEvent(
            parent: CoordinatorLayout,
            child: SideAttachedLayout,
            event: MotionEvent
        ): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Only a press inside the bar pauses its timeout; touches elsewhere in the
                    // CoordinatorLayout leave it running.
                    if (parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())) {
                        manager.pauseTimeout(managerCallback)
                    }
                }
                // Lifting or cancelling the touch gives the timeout back, if it was paused.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> manager.restoreTimeoutIfPaused(
                    managerCallback
                )
            }
            // The superclass still decides whether to intercept, so swipe detection works as
            // usual.
            return super.onInterceptTouchEvent(parent, child, event)
        }

    }

    /**
     * FrameLayout that forwards attach, detach and layout events to one listener each, which is
     * how the bar learns of detaching and of its first layout.
     */
    class SideAttachedLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : FrameLayout(context, attrs) {
        var onLayoutChangeListener : BaseSideAttachedBar.OnLayoutChangeListener? = null
        var onAttachStateChangeListener : BaseSideAttachedBar.OnAttachStateChangeListener? = null

        public override fun onAttachedToWindow() {
            super.onAttachedToWindow()

            onAttachStateChangeListener?.onViewAttachedToWindow(this)

            // Asks for insets again on each attach, so the padding listener set up in init runs
            // again after the bar is re-added.
            ViewCompat.requestApplyInsets(this)
        }

        public override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            onAttachStateChangeListener?.onViewDetachedFromWindow(this)
        }

        public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // Called after super.onLayout, so the size is final when animateViewIn reads it.
            onLayoutChangeListener?.onLayoutChange(this, left, top, right, bottom)
        }


    }

    /**
     * One-shot hook that showView sets, to start the slide in after the first layout.
     */
    interface OnLayoutChangeListener {
        fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        )
    }

    /**
     * Hook that showView sets, to clean up if the container is detached while the bar is still
     * shown or queued.
     */
    interface OnAttachStateChangeListener {
        fun onViewAttachedToWindow(view : View)

        fun onViewDetachedFromWindow(view : View)
    }

}
