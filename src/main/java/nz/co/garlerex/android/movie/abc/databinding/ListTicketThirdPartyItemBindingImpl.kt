/*
 * Shows a third-party ticket row's card number and total price, and sends taps on the remove
 * button to the remove callback. Each setter stores its value, sets its dirty bit and requests a
 * rebind. executeBindings takes and clears the mask under the lock, installs the click listener
 * only on a full rebind, and refreshes both texts on any change. The listener is one
 * OnClickListener with source id 1 that calls back into _internalCallbackOnClick, which reads the
 * current callback at the time of the tap.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout list_ticket_third_party_item: a third-party member ticket added to the order, with a remove button.
 * Dirty bits: 0x1 = model, 0x2 = onTicketRemoveTap; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class ListTicketThirdPartyItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListTicketThirdPartyItemBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.Button
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Created once per binding, and source id 1 tells _internalCallbackOnClick that the tap came
     * from the remove button.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        thirdPartyCardNumber.tag = null
        thirdPartyPrice.tag = null
        thirdPartyRemove.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x4 is the full rebind bit, which later makes executeBindings attach mCallback1.
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel?)
            BR.onTicketRemoveTap -> setOnTicketRemoveTap(variable as nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel?) {
        mModel = model
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun setOnTicketRemoveTap(onTicketRemoveTap: nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap?) {
        mOnTicketRemoveTap = onTicketRemoveTap
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.onTicketRemoveTap)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: local field 0 sets 0x8 shl 0 = 0x8, clear of the two variable bits and the full
        // rebind bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        val onTicketRemoveTap = mOnTicketRemoveTap
        // Only the full rebind bit attaches the listener; a new model or callback alone does not,
        // since the listener reads the current callback on each tap.
        if (dirtyFlags and 0x4L != 0L) {
            thirdPartyRemove.setOnClickListener(mCallback1)
        }
        // Example: setModel alone leaves only bit 0x1 set, so just the texts refresh, and a null
        // model writes null to both.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(thirdPartyCardNumber, model?.cardNumber)
            TextViewBindingAdapter.setText(thirdPartyPrice, model?.priceTotal)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val model = mModel
        val onTicketRemoveTap = mOnTicketRemoveTap
        when (sourceId) {
            // With no callback set, ?. skips the call and the tap does nothing.
            1 -> onTicketRemoveTap?.remove()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
