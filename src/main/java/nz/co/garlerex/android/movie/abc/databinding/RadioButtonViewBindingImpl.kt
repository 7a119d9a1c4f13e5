/*
 * Shows one next-booking delivery option as a radio button. It is checked while the view model's
 * selected observable is true and enabled only when hasNextBooking is true. executeBindings
 * registers selected as local field 0, so when it changes, onFieldChange sets bit 0x4 and a new
 * pass updates the radio. Taps anywhere on the row reach mCallback1 and call select() on the view
 * model, and setting a new view model sets bit 0x1 and requests a rebind.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout radio_button_view: the choice of having the food delivered to the next booking's seat.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class RadioButtonViewBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : RadioButtonViewBinding(bindingComponent, root, 1,
    bindings[1] as android.widget.RadioButton,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Three slots: the root layout at 0, the radio at 1 and the label at 2.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Overwritten with 0x2 when init calls invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        nextBookingRadio.tag = null
        nextBookingRadioLabel.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // selected, registered as local field 0, maps to 0x4, the first bit above the full-rebind
        // bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps a change that arrives
            // mid-pass for the next pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Re-registered on every pass so that a new view model's selected replaces the old one,
        // and a null value drops the registration.
        updateRegistration(0, viewModel?.selected)
        if (dirtyFlags and 0x2L != 0L) {
            // The listener goes on the row, not on the radio, and is attached only on a full
            // rebind.
            mboundView0.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // Comparing with == true treats a null view model, a null field and false alike: the
            // radio is unchecked.
            nextBookingRadio.isChecked = viewModel?.selected?.get() == true
            // Disabled unless hasNextBooking is exactly true. Only the radio is affected, because
            // the row's own enabled state is never set here.
            nextBookingRadio.isEnabled = viewModel?.hasNextBooking == true
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // The handler checks only for a null view model before calling select().
            1 -> viewModel?.select()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
