/*
 * Keeps a third-party ticket row in step with its view model and with the nested detail binding.
 * The included selection_detail layout is bound into slot 4 and adopted as a contained binding.
 * Invalidation, pending checks, the lifecycle owner and each executeBindings pass are therefore
 * forwarded to it. Each pass registers on the detail binding and on the view model's maxReached
 * and showTicketsView fields, uses them to enable the add button and show the ticket list, then
 * runs the detail binding's own pass. A tap on the add button calls increment.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout list_item_third_party_ticket_row_item: a third-party member ticket type: its details, an add button and the cards added.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemThirdPartyTicketRowItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemThirdPartyTicketRowItemBinding(bindingComponent, root, 3,
    bindings[4] as nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding,
    bindings[2] as android.widget.Button,
    bindings[3] as androidx.recyclerview.widget.RecyclerView
), OnClickListener.Listener {

    /**
     * Five slots are mapped: 0 and 1 are layouts, 2 is the add button, 3 is the list, and 4 is the
     * binding of the include found inside slot 1.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mboundView1 = bindings[1] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        thirdPartyAdd.tag = null
        thirdPartyView.tag = null
        // Adopting the include as a contained binding sends its rebind requests to this binding.
        setContainedBinding(detailLayout)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // The child is invalidated too, because a full rebind of the row must also refresh the
        // included layout.
        detailLayout.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending work in the child binding counts as pending work for the row.
        return detailLayout.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The owner is passed on so the included layout runs under the same lifecycle owner as the
        // row.
        detailLayout.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local fields 0 to 2 map to bits 0x4 to 0x10. For example, a change to showTicketsView
        // (local field 2) sets 0x4 shl 2 = 0x10.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Watching the child binding as field 0 means a whole-object change on it marks this row
        // dirty with bit 0x4.
        updateRegistration(0, detailLayout)
        updateRegistration(1, viewModel?.maxReached)
        updateRegistration(2, viewModel?.showTicketsView)
        if (dirtyFlags and 0x2L != 0L) {
            thirdPartyAdd.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // Only an explicit true for maxReached disables the button, and only an explicit true
            // for showTicketsView passes true to bindVisibility. A null view model leaves the
            // button enabled and passes false.
            thirdPartyAdd.isEnabled = viewModel?.maxReached?.get() != true
            Bindings.bindVisibility(thirdPartyView, viewModel?.showTicketsView?.get() == true)
        }
        // This runs last, so the child's pending bindings execute in the same pass, after the
        // row's own views are set.
        executeBindingsOn(detailLayout)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // Source 1 is the add button's mCallback1. A null view model makes the tap do nothing.
            1 -> viewModel?.increment()
        }
    }

    companion object {
        /**
         * The view at index 1 hosts one include tagged selection_detail, which is bound into slot
         * 4 from layout selection_detail. The array size of 5 matches the slot count.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            setIncludes(1, arrayOf("selection_detail"), intArrayOf(4), intArrayOf(R.layout.selection_detail))
        }
        private val sViewsWithIds: SparseIntArray? = null
    }
}
