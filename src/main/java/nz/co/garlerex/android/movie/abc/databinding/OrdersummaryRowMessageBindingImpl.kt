/*
 * Shows the controller's deliveryMessage in one text view and hides it when the message is empty.
 * The message is an observable on the controller: executeBindings registers it as local field 0. A
 * change then arrives in onFieldChange as dirty bit 0x4, and the next pass rewrites both text and
 * visibility. setController and invalidateAll set bits 0x1 and 0x2 and schedule that pass.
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
 * Binds layout ordersummary_row_message: the delivery message of the order summary.
 * Dirty bits: 0x1 = controller; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class OrdersummaryRowMessageBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrdersummaryRowMessageBinding(bindingComponent, root, 1,
    bindings[1] as android.widget.TextView
) {

    /**
     * Two tagged views: slot 0 is the root layout and slot 1 the message text.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Every bit is set at first, so the binding counts as pending before init's invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        ordersummaryMessage.tag = null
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
        // Local field 0 (deliveryMessage) maps to 0x4 shl 0 = 0x4.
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
        // Repeated on each pass, so a new controller's deliveryMessage replaces the old one as
        // field 0. A null controller leaves nothing watched.
        updateRegistration(0, controller?.deliveryMessage)
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(ordersummaryMessage, controller?.deliveryMessage?.get())
            // Passes true only for a non-empty message. With no controller, the chain gives null,
            // isNullOrEmpty is true, and false is passed.
            Bindings.bindVisibility(ordersummaryMessage, !controller?.deliveryMessage?.get().isNullOrEmpty())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
