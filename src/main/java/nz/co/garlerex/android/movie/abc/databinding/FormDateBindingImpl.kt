/*
 * Binds one date field of a generic form to a DateFormElement and sends taps back to it. The
 * element's date text, error message and enabled flag are observed in slots 0 to 2. A change in
 * any of them, a new view model, or a full rebind sets a flag, and executeBindings then re-applies
 * the hint, text, error and enabled state together. The click listener is attached only on a full
 * rebind. Through _internalCallbackOnClick it asks the element to show its date picker unless the
 * element says it is not editable.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout form_date: a date field of a member form; a tap opens the date picker.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FormDateBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FormDateBinding(bindingComponent, root, 3,
    bindings[0] as com.google.android.material.textfield.TextInputLayout,
    bindings[1] as com.google.android.material.textfield.TextInputEditText
), OnClickListener.Listener {

    /**
     * Two slots, both found by their binding tags rather than ids: the TextInputLayout root at 0
     * and the edit text at 1. That is why sViewsWithIds is null.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    /**
     * Calls back into _internalCallbackOnClick with source id 1 whenever the edit text is clicked.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        formDateInputLayout.tag = null
        formDateText.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Bit 0x2 is the full-rebind bit that also triggers attaching the click listener.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Values that are neither DateFormElement nor null make the cast throw.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement?) {
        mViewModel = viewModel
        // Bit 0x1 marks the element as replaced; any non-zero word makes executeBindings rewrite
        // all four values.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slot n sets 0x4 shl n: selectedDateText (slot 0) gives 0x4, errorMessage (slot 1) gives
        // 0x8, isEnabled (slot 2) gives 0x10.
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
        // Registering on every pass moves the observers to the current element's fields. A null
        // value removes the listener from that slot.
        updateRegistration(0, viewModel?.selectedDateText)
        updateRegistration(1, viewModel?.errorMessage)
        updateRegistration(2, viewModel?.isEnabled)
        // The listener never changes, so it is attached only on a full rebind, such as the first
        // one after construction.
        if (dirtyFlags and 0x2L != 0L) {
            formDateText.setOnClickListener(mCallback1)
        }
        // There is no per-bit selection: an error-message change (0x8) also re-sets the hint, text
        // and enabled state.
        if (dirtyFlags != 0L) {
            formDateInputLayout.hint = viewModel?.hint
            TextViewBindingAdapter.setText(formDateText, viewModel?.selectedDateText?.get())
            Bindings.setErrorMessage(formDateInputLayout, viewModel?.errorMessage?.get())
            // Only an explicit false disables the field; a null flag or a null element leaves it
            // enabled.
            formDateText.isEnabled = viewModel?.isEnabled?.get() != false
        }
    }

    /**
     * Source id 1 is the only callback, the one created for mCallback1.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // A null isEditable counts as editable. With no element, the safe call makes the tap
            // do nothing.
            1 -> if (viewModel?.isEditable?.get() != false) viewModel?.showDatePicker()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Neither includes nor id lookups are needed, because both views are reached through their
         * binding tags.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }
}
