/*
 * Extends the AppBarLayout coordinator behavior so that a downward drag, made while the bar's
 * offset is zero, moves the whole CoordinatorLayout down through translationY.
 * onInterceptTouchEvent decides when such a drag has begun and claims the gesture. onTouchEvent
 * then applies the slop-adjusted drag to the parent's translation and checks the dismiss
 * threshold. Both methods share the drag flag, last Y, pointer id and a lazily read touch slop. Up
 * or cancel resets that state and animates the parent back to zero.
 */
package nz.co.garlerex.android.movie.abc.behaviors

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MotionEventCompat

import com.google.android.material.appbar.AppBarLayout

/**
 * Overrides AppBarLayout behavior to leverage the same functionality
 * but added:
 *  on dragging down at edge (offset = 0), TranslationY is being set
 *  if TranslationY is bigger then 25% of the parent height - the host activity is being closed
 *  on release - animate TranslationY back to 0
 */
class PullToDismissBehavior : AppBarLayout.Behavior {

    companion object {
        /**
         * Fraction of the parent's height. With a 2000 px parent, dismissal fires once
         * translationY exceeds 500 px.
         */
        private const val THRESHOLD = .25f
    }

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var isBeingDragged = false
    /**
     * Y of the last consumed position. In onTouchEvent it advances by the slop-adjusted delta
     * rather than jumping to the finger.
     */
    private var lastMotionY = 0f
    private var velocityTracker: VelocityTracker? = null
    /**
     * Stays -1 until the first event reads the scaled slop from ViewConfiguration.
     */
    private var touchSlop = -1
    private var activePointerId = -1

    /**
     * Receives the translated CoordinatorLayout. For example, a translationY of 600 on a parent
     * 2000 px high gives 0.3, which exceeds 0.25 and triggers back handling.
     */
    private fun checkTreshold(child: CoordinatorLayout) {
        if (child.translationY / child.height > THRESHOLD) {
            (child.context as Activity).onBackPressed()
        }
    }

    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * True only while the app bar's offset is zero, which is the only state in which a new pull
     * may start.
     */
    private val shouldInterceptTouch: Boolean
        get() = topAndBottomOffset == 0

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (touchSlop < 0) {
            val vc = ViewConfiguration.get(parent.context)
            touchSlop = vc.scaledTouchSlop
        }
        val action = MotionEventCompat.getActionMasked(ev)
        // Once a drag is recognised, every later move is claimed without being re-evaluated.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A pointer is recorded only at offset zero, so moves that begin elsewhere are
                // never treated as a pull.
                if (shouldInterceptTouch) {
                    activePointerId = ev.getPointerId(ev.actionIndex)
                    lastMotionY = ev.y
                    ensureVelocityTracker()
                }
                isBeingDragged = false
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isBeingDragged = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                velocityTracker?.recycle()
                velocityTracker = null
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    val actionIndex = ev.findPointerIndex(activePointerId)
                    if (actionIndex != -1) {
                        val y = ev.y
                        val dragDelta = y - lastMotionY
                        if (Math.abs(dragDelta) > touchSlop) {
                            // A drag starts on downward motion at the edge. It also starts on
                            // motion in either direction while the parent is already translated,
                            // so the user can push it back up.
                            isBeingDragged = (shouldInterceptTouch && dragDelta > 0) || parent.translationY > 0
                            lastMotionY = y
                        }
                    }
                }
            }
        }
        velocityTracker?.addMovement(ev)
        // Falls back to super so the normal app bar scrolling still works whenever no pull is in
        // progress.
        return isBeingDragged || super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        var eventHandled = false

        if (touchSlop < 0) {
            val vc = ViewConfiguration.get(parent.context)
            touchSlop = vc.scaledTouchSlop
        }

        when (MotionEventCompat.getActionMasked(ev)) {
            MotionEvent.ACTION_DOWN -> {
                isBeingDragged = false
                if (shouldInterceptTouch) {
                    lastMotionY = ev.y
                    activePointerId = ev.getPointerId(0)
                    eventHandled = true
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                isBeingDragged = false
                velocityTracker?.recycle()
                velocityTracker = null
                // A pull released below the threshold eases the parent back to its resting
                // position.
                if (parent.translationY != 0.0f) {
                    parent.animate().translationY(0.0f)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // With no recorded pointer the index lookup fails, so the move is ignored.
                if (ev.findPointerIndex(activePointerId) != -1) {
                    val y = ev.y
                    val yDragDistance = (y - lastMotionY)
                    if (!isBeingDragged && Math.abs(yDragDistance) > touchSlop) {
                        isBeingDragged = (shouldInterceptTouch && yDragDistance > 0) || parent.translationY > 0
                    }
                    if (isBeingDragged) {
                        // The slop is taken off each delta so the view lags the finger by the slop
                        // distance. With a slop of 8, a 30 px move gives 22; the next 1 px move
                        // then measures 9 and applies 1.
                        val adjustedDelta = if (yDragDistance > 0) yDragDistance - touchSlop else yDragDistance + touchSlop
                        lastMotionY += adjustedDelta
                        // Clamped at zero so the parent never moves above its laid-out position.
                        parent.translationY = Math.max(0f, parent.translationY + adjustedDelta)
                        checkTreshold(parent)
                        eventHandled = true
                    }
                }
            }
        }
        velocityTracker?.addMovement(ev)
        return eventHandled || super.onTouchEvent(parent, child, ev)
    }
}
