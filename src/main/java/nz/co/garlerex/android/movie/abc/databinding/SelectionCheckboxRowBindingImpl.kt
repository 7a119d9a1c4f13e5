/*
 * Draws one selectable row: the check box shows the view model's selected observable, and the
 * included detail layout receives the same view model, its unavailable view and whether the row is
 * selected. Setters and observable callbacks only set dirty bits under the object's lock and ask
 * for a rebind. executeBindings later takes and clears those bits, rewrites the views, then runs
 * the detail binding in the same pass. Clicks reach _internalCallbackOnClick through two listener
 * objects, each carrying its own source id.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout selection_checkbox_row: a detail row with a check box; a tap on the row or the box toggles it.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class SelectionCheckboxRowBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SelectionCheckboxRowBinding(bindingComponent, root, 2,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding,
    bindings[4] as android.view.View,
    bindings[2] as android.widget.CheckBox
), OnClickListener.Listener {

    /**
     * mapBindings walks the inflated tree into an array of five: tagged views at 0 to 2, the
     * selection_detail binding at 3 (from sIncludes) and the divider at 4 (from sViewsWithIds).
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    private val mboundView1 = bindings[1] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    /**
     * Starts with every bit set, but init replaces it with the full-rebind bit through
     * invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags were only needed so mapBindings could locate these views.
        mboundView0.tag = null
        mboundView1.tag = null
        selectionCheckbox.tag = null
        // Links the child so its rebind requests are routed through this binding, which then runs
        // it from executeBindingsOn.
        setContainedBinding(detailLayout)
        // Tags the root with this binding so DataBindingUtil.getBinding can find it from the view.
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // The child gets a full pass as well, since the next executeBindings runs it.
        detailLayout.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        // Pending work in the included detail binding also counts, so a caller waiting on this
        // sees the whole row settled.
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return detailLayout.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // A value of another type makes the cast throw; unknown ids return false so the caller
            // knows this layout has no such variable.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel<*>?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel<*>?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // Tells observers of this binding's own viewModel property; the views change only on the
        // rebind.
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The child gets the same owner, so LiveData it observes follows the row's lifecycle.
        detailLayout.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field 0 (the detail binding) sets 0x4 and field 1 (selected) sets 0x8; returning
        // true makes the base class request a rebind.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Bits are taken and cleared under the lock, so a change arriving during the pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Re-registering each pass moves the listener to the current view model's selected
        // observable; a null view model drops it.
        updateRegistration(0, detailLayout)
        updateRegistration(1, viewModel?.selected)
        // Listeners are attached only on a full pass, which init requests, so a mere view model
        // change does not reattach them.
        if (dirtyFlags and 0x2L != 0L) {
            mboundView0.setOnClickListener(mCallback1)
            selectionCheckbox.setOnClickListener(mCallback2)
        }
        // Any dirty bit rewrites every view; with a null view model the box is unchecked and the
        // detail layout gets nulls and hasSelection false.
        if (dirtyFlags != 0L) {
            selectionCheckbox.isChecked = viewModel?.selected?.get() == true
            detailLayout.viewModel = viewModel
            // Null when the view model does not also implement IDetailRowUnavailableViewModel,
            // because the as? cast yields null there.
            detailLayout.unavailableViewModel = viewModel as? nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel
            detailLayout.hasSelection = viewModel?.selected?.get() == true
        }
        // Runs the child now so its views change in the same frame as the check box.
        executeBindingsOn(detailLayout)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // A tap on the row or on the box calls onTap alike; the box's own checked state is
            // overwritten from selected whenever the row rebinds.
            1 -> viewModel?.onTap()
            2 -> viewModel?.onTap()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            // The include sits inside view index 1, and its binding lands at index 3 of the array.
            setIncludes(1, arrayOf("selection_detail"), intArrayOf(3), intArrayOf(R.layout.selection_detail))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.list_row_item_bottom_divider, 4)
        }
    }
}
