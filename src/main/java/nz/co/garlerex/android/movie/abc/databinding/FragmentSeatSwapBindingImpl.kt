/*
 * Locates the seat swap views and fills the superclass fields, with no variables, includes or
 * bound expressions. mapBindings finds all ten views by id through sViewsWithIds. init clears the
 * root view's tag and schedules a pass, and executeBindings only takes and clears the dirty flags.
 * It declares zero local fields, so nothing is registered for change callbacks.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout fragment_seat_swap: swapping the seats of a booking on the seat map.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentSeatSwapBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentSeatSwapBinding(bindingComponent, root, 0,
    bindings[6] as android.widget.Button,
    bindings[9] as android.widget.Button,
    bindings[7] as android.widget.LinearLayout,
    bindings[4] as android.widget.ImageView,
    bindings[10] as android.widget.ProgressBar,
    bindings[3] as android.widget.ProgressBar,
    bindings[2] as nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView,
    bindings[1] as androidx.appcompat.widget.Toolbar,
    bindings[8] as android.widget.TextView,
    bindings[5] as android.widget.TextView
) {

    /**
     * Eleven slots: 0 the root ConstraintLayout and 1 to 10 the views mapped by id, passed to the
     * superclass in its parameter order, not slot order.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.constraintlayout.widget.ConstraintLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // No included bindings, so only this binding's own flags count.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No variables exist in this layout, so every id returns false.
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field bits would start at 0x2 for local field 0, above the full-rebind bit 0x1.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Only resets the flags, so hasPendingBindings turns false after the pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.toolbar, 1)
            put(R.id.seat_map_view, 2)
            put(R.id.progress_bar_page, 3)
            put(R.id.img_seat_map_error, 4)
            put(R.id.tv_seat_map_error, 5)
            put(R.id.btn_retry, 6)
            put(R.id.footer_group, 7)
            put(R.id.tv_seat_info, 8)
            put(R.id.btn_swap_seats, 9)
            put(R.id.progress_bar_button, 10)
        }
    }
}
