/*
 * Keeps an editable comment box and the controller's commentText in step in both directions. When
 * the user types, the text watcher writes straight into commentText. A change to commentText
 * reaches onFieldChange through the registration that executeBindings makes, and the next pass
 * writes the value back into the box. setController and invalidateAll set dirty bits and schedule
 * a pass; executeBindings takes and clears all bits under the lock before it touches a view.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout ordersummary_row_comment: the comment for the cinema on the order; what is typed goes back to the controller.
 * Dirty bits: 0x1 = controller; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class OrdersummaryRowCommentBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrdersummaryRowCommentBinding(bindingComponent, root, 1,
    bindings[1] as com.google.android.material.textfield.TextInputEditText
) {

    /**
     * mapBindings collects the two tagged views into an array: slot 0 is the root layout kept
     * below, and slot 1 is the edit field handed to the superclass.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as com.google.android.material.textfield.TextInputLayout
    /**
     * Starts with every bit set, so the binding counts as pending even before init calls
     * invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        ordersummaryComment.tag = null
        ordersummaryComment.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                // A null Editable becomes an empty string, so the watcher never writes null into
                // commentText.
                val s = text?.toString() ?: ""
                val controller = mController

                // If no controller is set yet, the typed text is dropped rather than stored.
                controller?.commentText?.set(s)
            }
        })
        setRootTag(root)
        // Schedules the first full pass, so the box shows the controller's comment without waiting
        // for a setter.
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
            BR.controller -> setController(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?)
            else -> return false
        }
        return true
    }

    override fun setController(controller: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?) {
        mController = controller
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.controller)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field 0 (commentText) maps to 0x4 shl 0 = 0x4, and any set bit makes
        // executeBindings rewrite the text.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val controller = mController
        // Runs on every pass, so after setController the old controller's commentText is dropped
        // and the new one's is watched as local field 0.
        updateRegistration(0, controller?.commentText)
        if (dirtyFlags != 0L) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // the value echoed back from the watcher does not reset the box. A null controller
            // clears it.
            TextViewBindingAdapter.setText(ordersummaryComment, controller?.commentText?.get())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
