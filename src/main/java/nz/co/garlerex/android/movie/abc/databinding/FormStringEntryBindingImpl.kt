/*
 * Keeps a text field and a string element in step in both directions. executeBindings registers
 * the element's input, errorMessage, isEnabled and isEditable as local fields 0 to 3. A change in
 * any of them reaches onFieldChange, sets a bit and schedules another pass that rewrites the
 * field's text, hint, error, enabled state, input type and length limit. In the other direction, a
 * TextWatcher added in init copies each edit into input while isEditable is true.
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

/**
 * Binds layout form_string_entry: a text field of a member form; what is typed goes back to the element.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FormStringEntryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FormStringEntryBinding(bindingComponent, root, 4,
    bindings[1] as com.google.android.material.textfield.TextInputEditText,
    bindings[0] as com.google.android.material.textfield.TextInputLayout
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private var mDirtyFlags = -1L

    init {
        formStringInputLayout.tag = null
        formEntryEditText.tag = null
        // Added once at construction. It reads mViewModel on each edit, so typing goes to
        // whichever element is current.
        formEntryEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                // Null text becomes an empty string, so input never receives null from this path.
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                // When the element is not editable, typed text is dropped and input keeps its
                // value.
                viewModel?.takeIf { it.isEditable.get() }?.input?.set(s)
            }
        })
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local ids map to bits from 0x4 upward. For example, isEnabled is local field 2 and sets
        // 0x4 shl 2 = 0x10.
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
        // Registering before the values are read keeps the watched observables those of the
        // current element. A null argument drops the earlier registration in that slot.
        updateRegistration(0, viewModel?.input)
        updateRegistration(1, viewModel?.errorMessage)
        updateRegistration(2, viewModel?.isEnabled)
        updateRegistration(3, viewModel?.isEditable)
        if (dirtyFlags != 0L) {
            formStringInputLayout.hint = viewModel?.hint
            // TextViewBindingAdapter.setText leaves the field alone when its text already matches,
            // so the value the watcher just stored does not overwrite the text being edited.
            TextViewBindingAdapter.setText(formEntryEditText, viewModel?.input?.get())
            Bindings.setErrorMessage(formStringInputLayout, viewModel?.errorMessage?.get())
            // The field is enabled unless either flag is false, and a null element or null flag
            // counts as true. For example, isEnabled true with isEditable false gives a disabled
            // field.
            formEntryEditText.isEnabled = viewModel?.isEnabled?.get() != false && viewModel?.isEditable?.get() != false
            // Input type and IME options change only while an element is present. Clearing the
            // element leaves the last values in place.
            viewModel?.let { formEntryEditText.inputType = it.inputType; formEntryEditText.imeOptions = it.imeOption }
            // A maxLength of zero, a negative value or no value maps to Int.MAX_VALUE, which sets
            // no practical limit. A value of 20 stays 20.
            TextViewBindingAdapter.setMaxLength(formEntryEditText, viewModel?.maxLength?.takeIf { it > 0 } ?: Int.MAX_VALUE)
            Bindings.onFocusChange(formEntryEditText, viewModel?.onFocusChangeListener)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
