/*
 * Holds the views of the concession grid layout and keeps a dirty-flag word that says whether a
 * rebind is still pending. The base constructor receives the tab layout, pager and empty-view
 * container from the array that mapBindings fills, and the root LinearLayout is kept here.
 * invalidateAll, onFieldChange and executeBindings all read or write mDirtyFlags under the
 * instance lock, so setting bits and clearing them can never interleave.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout fragment_concession_grid: the food and drink pager: tabs, pages and the empty, loading or retry view.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentConcessionGridBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentConcessionGridBinding(bindingComponent, root, 0,
    bindings[3] as android.widget.FrameLayout,
    bindings[1] as com.google.android.material.tabs.TabLayout,
    bindings[2] as androidx.viewpager.widget.ViewPager
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Starts with every bit set, but init replaces this straight away with the full-rebind bit.
     */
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
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // The shift keeps field bits clear of the full-rebind bit: localFieldId 0 sets 0x2, and
        // localFieldId 1 sets 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means hasPendingBindings reports
            // false once a pass has run.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps each view id to its slot in the bindings array, and the slot numbers must match the
         * casts in the class header.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.tab_layout, 1)
            put(R.id.view_pager, 2)
            put(R.id.empty_view_container, 3)
        }
    }
}
