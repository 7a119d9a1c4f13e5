/*
 * Holds the seat-first seat map views and drives only the included badge binding. This layout has
 * no variables, so setVariable rejects every id and executeBindings binds nothing of its own. A
 * full invalidation is bit 0x1 here, and it is passed on to badge, as are pending checks and the
 * lifecycle owner. Each pass registers badge as local field 0 and then runs its pending bindings.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout fragment_seat_first_seat_map: picking seats first, before the tickets.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentSeatFirstSeatMapBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentSeatFirstSeatMapBinding(bindingComponent, root, 1,
    bindings[1] as nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding,
    bindings[6] as android.widget.Button,
    bindings[4] as android.widget.ImageView,
    bindings[3] as android.widget.ProgressBar,
    bindings[2] as nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView,
    bindings[5] as android.widget.TextView
) {

    /**
     * Seven slots: 0 the root FrameLayout, 1 the badge include, and 2 to 6 the views found by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        setContainedBinding(badge)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        // Invalidation is passed on to badge, so a full pass here also redraws the badge.
        badge.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending when either this binding or the badge has work left.
        return badge.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No variables exist in this layout, so every id returns false.
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        badge.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // With no variables, full rebind takes 0x1 and field bits start at 0x2: a badge change on
        // local field 0 sets 0x2 shl 0 = 0x2.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Flags are cleared but not inspected; every pass re-registers badge and runs its
            // bindings.
            mDirtyFlags = 0L
        }
        updateRegistration(0, badge)
        executeBindingsOn(badge)
    }

    companion object {
        /**
         * Root slot 0 holds the layout_badge include, with its binding stored at slot 1.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(7).apply {
            setIncludes(0, arrayOf("layout_badge"), intArrayOf(1), intArrayOf(R.layout.layout_badge))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.seat_map_view, 2)
            put(R.id.progress_bar_page, 3)
            put(R.id.img_seat_map_error, 4)
            put(R.id.tv_seat_map_error, 5)
            put(R.id.btn_retry, 6)
        }
    }
}
