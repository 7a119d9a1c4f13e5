/*
 * Draws one quantity stepper row: the quantity text and the plus button's enabled state follow the
 * view model's quantity and maxReached observables. The included detail layout receives the view
 * model, its unavailable view and whether the quantity is above zero. The minus and plus buttons
 * report to decrement and increment through two listener objects with source ids 1 and 2. Setters
 * and observable callbacks only mark dirty bits under the lock and request a rebind;
 * executeBindings takes the bits, rewrites the views and runs the detail binding in the same pass.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout selection_quantity_stepper_row: a detail row with a quantity stepper (the row's holder animates the quantity and minus button in and out).
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class SelectionQuantityStepperRowBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SelectionQuantityStepperRowBinding(bindingComponent, root, 3,
    bindings[2] as android.widget.Button,
    bindings[6] as nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding,
    bindings[4] as android.widget.Button,
    bindings[3] as android.widget.TextView,
    bindings[5] as android.widget.Button,
    bindings[1] as android.widget.LinearLayout
), OnClickListener.Listener {

    /**
     * mapBindings fills seven slots: tagged views at 0 to 5 and the selection_detail binding at 6,
     * which sIncludes places directly inside the root.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    /**
     * init replaces this with the full-rebind bit through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        stepper.tag = null
        decrementButton.tag = null
        quantity.tag = null
        incrementButton.tag = null
        signin.tag = null
        // Routes the child's rebind requests through this binding, which then runs it from
        // executeBindingsOn.
        setContainedBinding(detailLayout)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // The child gets a full pass too, since the next executeBindings runs it.
        detailLayout.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending work in the detail binding counts as well.
        return detailLayout.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Unknown ids return false; a value of another type makes the cast throw.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel<*>?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel<*>?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The detail binding follows the same lifecycle owner as the row.
        detailLayout.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Fields 0, 1 and 2 (detail binding, quantity, maxReached) set 0x4, 0x8 and 0x10;
        // returning true makes the base class request a rebind.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Bits are taken and cleared under the lock, so changes during the pass set fresh bits and
        // cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registration follows the current view model each pass, so replacing it stops updates
        // from the old observables.
        updateRegistration(0, detailLayout)
        updateRegistration(1, viewModel?.quantity)
        updateRegistration(2, viewModel?.maxReached)
        // Button listeners are set only on a full pass, which init requests.
        if (dirtyFlags and 0x2L != 0L) {
            decrementButton.setOnClickListener(mCallback1)
            incrementButton.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            // A null view model or quantity shows "0"; a quantity of 3 shows "3".
            TextViewBindingAdapter.setText(quantity, (viewModel?.quantity?.get() ?: 0).toString())
            // Enabled unless maxReached is exactly true, so a null value leaves the button
            // enabled.
            incrementButton.isEnabled = viewModel?.maxReached?.get() != true
            detailLayout.viewModel = viewModel
            // Null when the view model does not implement IDetailRowUnavailableViewModel.
            detailLayout.unavailableViewModel = viewModel as? nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel
            // A quantity of 2 gives true; 0 or null gives false.
            detailLayout.hasSelection = (viewModel?.quantity?.get() ?: 0) > 0
        }
        // Runs the child now so its views change in the same frame as the stepper.
        executeBindingsOn(detailLayout)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.decrement()
            // Source ids match mCallback1 on the minus button and mCallback2 on the plus button;
            // nothing happens without a view model.
            2 -> viewModel?.increment()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(7).apply {
            // The include sits directly in the root (index 0), and its binding lands at index 6.
            setIncludes(0, arrayOf("selection_detail"), intArrayOf(6), intArrayOf(R.layout.selection_detail))
        }
        private val sViewsWithIds: SparseIntArray? = null
    }
}
