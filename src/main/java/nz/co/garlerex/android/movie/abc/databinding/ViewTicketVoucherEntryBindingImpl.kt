/*
 * Keeps the voucher form and its VoucherInputViewHolder in step both ways. Text watchers copy each
 * edit of the barcode and PIN fields into the holder's observable fields. executeBindings
 * registers those fields, so their changes mark the binding dirty and write the values back to the
 * views and to the PIN layout's visibility. Clicks on the scan and increment buttons go through
 * two OnClickListener callbacks to _internalCallbackOnClick, which calls the view model or the
 * holder. The setters, onFieldChange and invalidateAll only set dirty bits under the binding's
 * lock and request a rebind; executeBindings takes those bits and clears them.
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
 * Binds layout view_ticket_voucher_entry: the voucher form of the ticket list: barcode, PIN, scan and add, and the vouchers added.
 * Dirty bits: 0x1 = viewModel, 0x2 = viewHolder; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class ViewTicketVoucherEntryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ViewTicketVoucherEntryBinding(bindingComponent, root, 3,
    bindings[1] as com.google.android.material.textfield.TextInputEditText,
    bindings[5] as android.widget.Button,
    bindings[7] as androidx.recyclerview.widget.RecyclerView,
    bindings[3] as com.google.android.material.textfield.TextInputEditText,
    bindings[2] as com.google.android.material.textfield.TextInputLayout,
    bindings[6] as android.widget.ProgressBar,
    bindings[4] as android.widget.Button
), OnClickListener.Listener {

    /**
     * Eight slots: 0 is the root, 1 to 3 are the tagged barcode, PIN layout and PIN views, and 4
     * to 7 are the views found by id through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * The numbers 1 and 2 come back as sourceId in _internalCallbackOnClick, where they choose
     * between scan and submit.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        barcode.tag = null
        pinLayout.tag = null
        pin.tag = null
        barcode.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel
                val viewHolder = mViewHolder

                // With no holder set, typed text is stored nowhere. The field set here is the one
                // executeBindings registered, so when its value changes the binding is marked
                // dirty and the same text is written back to the view.
                viewHolder?.barcode?.set(s)
            }
        })
        pin.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel
                val viewHolder = mViewHolder

                viewHolder?.pin?.set(s)
            }
        })
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel?)
            BR.viewHolder -> setViewHolder(variable as nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setViewHolder(viewHolder: nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder?) {
        mViewHolder = viewHolder
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.viewHolder)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local ids follow the order of the updateRegistration calls: barcode 0 sets 0x8, PIN 1
        // sets 0x10 and pinRequired 2 sets 0x20.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        val viewHolder = mViewHolder
        // Registers again on every pass, so swapping the holder moves the watch to the new
        // holder's fields. A null holder passes null for each slot.
        updateRegistration(0, viewHolder?.barcode)
        updateRegistration(1, viewHolder?.pin)
        updateRegistration(2, viewHolder?.pinRequired)
        // Listeners are set only on a full rebind, because the two callback objects never change.
        if (dirtyFlags and 0x4L != 0L) {
            scanButton.setOnClickListener(mCallback1)
            incrementButton.setOnClickListener(mCallback2)
        }
        // Any dirty bit, the full-rebind bit included, rewrites all three views, since the bits
        // are not told apart here. A null holder or null field gives null text and passes false
        // for the PIN layout.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(barcode, viewHolder?.barcode?.get())
            TextViewBindingAdapter.setText(pin, viewHolder?.pin?.get())
            Bindings.bindVisibility(pinLayout, viewHolder?.pinRequired?.get() == true)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        val viewHolder = mViewHolder
        when (sourceId) {
            // A null view model or a null holder makes the click do nothing.
            1 -> viewModel?.scanBarcode()
            2 -> viewHolder?.submit()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.scan_button, 4)
            put(R.id.increment_button, 5)
            put(R.id.progress, 6)
            put(R.id.list, 7)
        }
    }
}
