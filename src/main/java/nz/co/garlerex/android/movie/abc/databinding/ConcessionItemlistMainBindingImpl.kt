/*
 * Applies three visibility variables to the tab's lists. Each setter stores its Integer, ORs its
 * own dirty bit and schedules a rebind. executeBindings snapshots and clears the bits under the
 * lock, then sets all four visibilities from the current values. A null value hides its list, and
 * dealsContainer is shown only when at least one of showDeals and showForYouConcessions is exactly
 * View.VISIBLE. Any nonzero snapshot rewrites every view, so setting one variable also applies the
 * other two again.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout concession_itemlist_main: one tab of the food and drink pager: the item grid, or the for-you strip and the deals.
 * Dirty bits: 0x1 = showConcessions, 0x2 = showDeals, 0x4 = showForYouConcessions; 0x8 = full rebind; the bits above it = observed fields that changed.
 */
class ConcessionItemlistMainBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ConcessionItemlistMainBinding(bindingComponent, root, 0,
    bindings[1] as androidx.recyclerview.widget.RecyclerView,
    bindings[4] as androidx.recyclerview.widget.RecyclerView,
    bindings[2] as android.widget.LinearLayout,
    bindings[3] as androidx.recyclerview.widget.RecyclerView
) {

    /**
     * There are five slots. Slot 0 is the FrameLayout root, and the private constructor casts slot
     * 1 to concessions, 4 to deals, 2 to dealsContainer and 3 to foryouconcession.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    /**
     * All bits start set, so a pass is pending until init replaces them with 0x8.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags used to find these views are cleared now that every view is held in a field.
        mboundView0.tag = null
        concessions.tag = null
        dealsContainer.tag = null
        foryouconcession.tag = null
        deals.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigning 0x8 rather than ORing it still makes the next pass rewrite all four views.
        synchronized(this) { mDirtyFlags = 0x8L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // A non-Integer value fails the cast with ClassCastException; null passes and later
            // hides the matching list.
            BR.showConcessions -> setShowConcessions(variable as Int?)
            BR.showDeals -> setShowDeals(variable as Int?)
            BR.showForYouConcessions -> setShowForYouConcessions(variable as Int?)
            else -> return false
        }
        return true
    }

    override fun setShowConcessions(showConcessions: Int?) {
        mShowConcessions = showConcessions
        // Each setter ORs a distinct bit (0x1, 0x2 or 0x4), so setting several variables before a
        // pass keeps all of their bits.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.showConcessions)
        super.requestRebind()
    }

    override fun setShowDeals(showDeals: Int?) {
        mShowDeals = showDeals
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.showDeals)
        super.requestRebind()
    }

    override fun setShowForYouConcessions(showForYouConcessions: Int?) {
        mShowForYouConcessions = showForYouConcessions
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
        notifyPropertyChanged(BR.showForYouConcessions)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field n sets 0x10 shl n, which keeps clear of bits 0x1 to 0x8.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x10L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val showConcessions = mShowConcessions
        val showDeals = mShowDeals
        val showForYouConcessions = mShowForYouConcessions
        if (dirtyFlags != 0L) {
            // A null Integer falls back to View.GONE; any other value is used as given, so
            // View.INVISIBLE keeps the list's space while hiding it.
            concessions.visibility = showConcessions ?: View.GONE
            deals.visibility = showDeals ?: View.GONE
            foryouconcession.visibility = showForYouConcessions ?: View.GONE
            // Example: showDeals = View.GONE with showForYouConcessions = View.VISIBLE shows the
            // container with only the for-you list. showDeals = View.INVISIBLE with
            // showForYouConcessions = null hides the container, because INVISIBLE is not VISIBLE.
            dealsContainer.visibility = if (showDeals == View.VISIBLE || showForYouConcessions == View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
