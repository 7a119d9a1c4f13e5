/*
 * Makes the ticket selection binding from an inflated tree and drives the included badge binding
 * alongside it. Four slots are mapped. The private constructor passes slot 1 as the badge, slot 3
 * as the ProgressBar and slot 2 as the RecyclerView, while slot 0, the root FrameLayout, stays
 * private. mDirtyFlags holds pending work and is only touched inside synchronized(this).
 * Invalidation, pending checks, the lifecycle owner and execution all reach the badge as well, so
 * the two rebind as one.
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
 * Binds layout fragment_wizard_ticket_select: the ticket selection page: the ticket types, a progress spinner and the order timer.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentWizardTicketSelectBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentWizardTicketSelectBinding(bindingComponent, root, 1,
    bindings[1] as nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding,
    bindings[3] as android.widget.ProgressBar,
    bindings[2] as androidx.recyclerview.widget.RecyclerView
) {

    /**
     * Four slots: 0 root FrameLayout, 1 badge, 2 rv_ticketlist_tickets, 3 pb_ticketlist_progress.
     * This is why bindings[3] is cast to ProgressBar before bindings[2].
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    private var mDirtyFlags = -1L

    init {
        // Drops the root's plain tag after mapping; setRootTag then associates this binding with
        // the root.
        mboundView0.tag = null
        setContainedBinding(badge)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        // The badge is reset as well, so both layouts rebind fully on the next pass.
        badge.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // With no bits of its own set, this binding defers to the badge.
        return badge.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The badge shares the lifecycle owner, so its observations start and stop with this
        // binding's.
        badge.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // For local field 0, the badge, the bit set is 0x2.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Cleared here, so a change made while bindings run sets new bits for another pass.
            mDirtyFlags = 0L
        }
        // Observes badge as field 0, matching the local field count of 1.
        updateRegistration(0, badge)
        // Executes the badge's pending bindings in the same pass.
        executeBindingsOn(badge)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(4).apply {
            // An include inside slot 0, tagged layout_badge, fills slot 1 from
            // R.layout.layout_badge.
            setIncludes(0, arrayOf("layout_badge"), intArrayOf(1), intArrayOf(R.layout.layout_badge))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // The list takes slot 2 and the spinner slot 3; the badge is placed by sIncludes.
            put(R.id.rv_ticketlist_tickets, 2)
            put(R.id.pb_ticketlist_progress, 3)
        }
    }
}
