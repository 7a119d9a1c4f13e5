/*
 * Renders a customer view model into name, email and phone TextViews and an edit Button, and
 * forwards a click on that button to the model's edit(). Setting the model flags bit 0x1 and
 * requests a rebind. executeBindings then registers the model as observed object 0 when it
 * implements androidx.databinding.Observable, so any property change it reports sets bit 0x4 and
 * triggers another pass. Each pass rewrites all four texts and the three visibilities from the
 * model, while the click listener is attached only on a full rebind. The click goes through
 * mCallback1, whose id 1 routes back into _internalCallbackOnClick.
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
 * Binds layout list_item_customer_detail: the customer's details in the payment list, with a button to enter or change them.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemCustomerDetailBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemCustomerDetailBinding(bindingComponent, root, 1,
    bindings[4] as android.widget.Button,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.TextView,
    bindings[3] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Five slots from layout tags: 1 is the name, 2 the email, 3 the phone and 4 the edit button.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Id 1 is the value _internalCallbackOnClick matches; this one instance is reused across
     * rebinds.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        customerDetailName.tag = null
        customerDetailEmail.tag = null
        customerDetailPhone.tag = null
        customerDetailEdit.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // The full-rebind bit is 0x2 because 0x1 is taken by viewModel.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel?) {
        mViewModel = viewModel
        // The OR keeps a pending full rebind, which is the pass that attaches the click listener.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind, but local field 0 takes any property change
        if (fieldId != BR._all && localFieldId != 0) return false
        // The model is local field 0, so its changes set 0x4 shl 0 = 0x4.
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
        // A model that is not Observable registers null, which drops any earlier listener; that
        // model's later changes are then not seen until setViewModel or invalidateAll.
        updateRegistration(0, viewModel as? androidx.databinding.Observable)
        // Only a full rebind, from init or invalidateAll, attaches the listener; setting a model
        // alone never enters this branch.
        if (dirtyFlags and 0x2L != 0L) {
            customerDetailEdit.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(customerDetailName, viewModel?.fullName)
            // The flag is true only for a non-blank name: a name of only spaces, or a null model,
            // gives false.
            Bindings.bindVisibility(customerDetailName, !viewModel?.fullName.isNullOrBlank())
            TextViewBindingAdapter.setText(customerDetailEmail, viewModel?.email)
            // Needs both isEmailVisible true and a non-empty email; unlike the name, an email of
            // only spaces still passes. If viewModel is null the first test fails, so
            // viewModel.email is read only when a model exists.
            Bindings.bindVisibility(customerDetailEmail, viewModel?.isEmailVisible == true && !viewModel.email.isNullOrEmpty())
            TextViewBindingAdapter.setText(customerDetailPhone, viewModel?.phone)
            // The phone follows the same two-part rule as the email.
            Bindings.bindVisibility(customerDetailPhone, viewModel?.isPhoneVisible == true && !viewModel.phone.isNullOrEmpty())
            // The button label also comes from the model; null leaves it empty.
            TextViewBindingAdapter.setText(customerDetailEdit, viewModel?.enterDetailsActionText)
        }
    }

    /**
     * Called when mCallback1 fires. It reads the current model, so a tap after a model swap goes
     * to the new one, and it does nothing if no model is set.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.edit()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
