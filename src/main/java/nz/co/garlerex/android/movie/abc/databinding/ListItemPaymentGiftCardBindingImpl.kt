/*
 * Keeps a gift card payment row and its IGiftCardPaymentOptionViewModel in step. Observable
 * changes and setViewModel mark bits in mDirtyFlags, and executeBindings then refreshes the radio,
 * image, texts, form visibility and PIN field in one pass. Typing in the number and PIN fields
 * goes the other way through text watchers that update the model and call validatePaymentInfo.
 * Three numbered click callbacks send row and radio taps to select and scan taps to scan.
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
 * Binds layout list_item_payment_gift_card: a gift card payment option; when selected it asks for the card number (and PIN).
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemPaymentGiftCardBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemPaymentGiftCardBinding(bindingComponent, root, 6,
    bindings[5] as android.widget.LinearLayout,
    bindings[6] as com.google.android.material.textfield.TextInputEditText,
    bindings[9] as com.google.android.material.textfield.TextInputEditText,
    bindings[8] as com.google.android.material.textfield.TextInputLayout,
    bindings[7] as android.widget.Button,
    bindings[4] as android.widget.TextView,
    bindings[2] as android.widget.ImageView,
    bindings[1] as android.widget.RadioButton,
    bindings[3] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Maps the ten bound views, slots 0 to 9, into an array that the private constructor casts
     * into the base fields. The 6 it passes equals the number of observables registered in
     * executeBindings.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * The ids 1, 2 and 3 identify the row, radio and scan button to _internalCallbackOnClick.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private val mCallback3 = OnClickListener(this, 3)
    /**
     * All bits set at first keep hasPendingBindings true until the first pass; init then resets
     * the flags to 0x2 through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        paymentOptionRadio.tag = null
        paymentOptionImage.tag = null
        paymentOptionTitle.tag = null
        paymentOptionDetail.tag = null
        giftCardForm.tag = null
        giftCardNumber.tag = null
        giftCardScanButton.tag = null
        giftCardPinLayout.tag = null
        giftCardPin.tag = null
        giftCardNumber.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // The number text replaces cardNumber and validation runs on every keystroke. A null
            // Editable counts as empty. The rebind this causes rewrites the same text, which
            // TextViewBindingAdapter.setText ignores when nothing differs.
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.cardNumber?.set(s); viewModel?.validatePaymentInfo()
            }
        })
        giftCardPin.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // PIN edits follow the same route into pin; with no model attached, the edit is
            // dropped and no validation runs.
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.pin?.set(s); viewModel?.validatePaymentInfo()
            }
        })
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Overwrites any pending bits with 0x2 so the next pass reattaches the click listeners as well
     * as refreshing every view.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Any id other than BR.viewModel returns false. A non-null value that is not an
     * IGiftCardPaymentOptionViewModel throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel?) {
        mViewModel = viewModel
        // The lock matches the one in executeBindings, so this bit cannot be lost between that
        // method's read and its reset.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slots 0 to 5 become bits 0x4 to 0x80; a change to pin, slot 5, sets 0x4 shl 5 = 0x80.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Reading and clearing together means updates arriving mid-pass mark new bits and schedule
        // a later pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Slot numbers here are the localFieldId values that onFieldChange receives;
        // re-registering each pass follows a swapped model, and a null model unregisters
        // everything.
        updateRegistration(0, viewModel?.optionIsSelected)
        updateRegistration(1, viewModel?.optionIsEnabled)
        updateRegistration(2, viewModel?.paymentOptionImageResId)
        updateRegistration(3, viewModel?.paymentOptionDetail)
        updateRegistration(4, viewModel?.cardNumber)
        updateRegistration(5, viewModel?.pin)
        if (dirtyFlags and 0x2L != 0L) {
            mboundView0.setOnClickListener(mCallback1)
            paymentOptionRadio.setOnClickListener(mCallback2)
            giftCardScanButton.setOnClickListener(mCallback3)
        }
        // Any dirty bit, whichever it is, refreshes every view below.
        if (dirtyFlags != 0L) {
            paymentOptionRadio.isChecked = viewModel?.optionIsSelected?.get() == true
            paymentOptionRadio.isEnabled = viewModel?.optionIsEnabled?.get() != false
            // Only an explicit false from optionIsEnabled dims the row to 0.5; a null model or a
            // null value keeps it at 1.0 with the radio enabled.
            mboundView0.alpha = if (viewModel?.optionIsEnabled?.get() != false) 1.0f else 0.5f
            Bindings.setImageResource(paymentOptionImage, viewModel?.paymentOptionImageResId?.get() ?: 0)
            TextViewBindingAdapter.setText(paymentOptionTitle, viewModel?.title)
            TextViewBindingAdapter.setText(paymentOptionDetail, viewModel?.paymentOptionDetail?.get())
            Bindings.bindVisibility(paymentOptionDetail, !viewModel?.paymentOptionDetail?.get().isNullOrEmpty())
            // The number and PIN form is visible only while optionIsSelected is true, so a null
            // model hides it.
            Bindings.bindVisibility(giftCardForm, viewModel?.optionIsSelected?.get() == true)
            TextViewBindingAdapter.setText(giftCardNumber, viewModel?.cardNumber?.get())
            TextViewBindingAdapter.setText(giftCardPin, viewModel?.pin?.get())
            // pinRequired is read directly, not observed, so a change to it shows up only when
            // something else triggers a pass.
            Bindings.bindVisibility(giftCardPinLayout, viewModel?.pinRequired == true)
        }
    }

    /**
     * Source 1 or 2 selects the option unless optionIsEnabled is explicitly false; source 3 always
     * calls scan. A null model turns every click into a no-op.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> if (viewModel?.optionIsEnabled?.get() != false) viewModel?.select()
            2 -> if (viewModel?.optionIsEnabled?.get() != false) viewModel?.select()
            3 -> viewModel?.scan()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Every view used here has binding expressions, so no id-only views need mapping.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }
}
