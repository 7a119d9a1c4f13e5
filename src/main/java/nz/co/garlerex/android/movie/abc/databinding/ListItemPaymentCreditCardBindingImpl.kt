/*
 * Connects a card payment row to an ICreditCardPaymentOptionViewModel in both directions.
 * executeBindings copies the model's observable fields into the radio, icons, texts and card form.
 * The text watchers, checkbox listener and card input listener set up in init push user input back
 * into the model and call validatePaymentInfo. Setters and field changes only OR a bit into
 * mDirtyFlags under the object lock and ask for a rebind; executeBindings later takes and clears
 * those bits in one step. Clicks reach _internalCallbackOnClick through three numbered callbacks,
 * which route to select or scan.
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
 * Binds layout list_item_payment_credit_card: a credit or debit card payment option; when selected it opens the card form.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemPaymentCreditCardBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemPaymentCreditCardBinding(bindingComponent, root, 8,
    bindings[6] as android.widget.ImageView,
    bindings[12] as com.stripe.android.view.CardInputView,
    bindings[5] as android.widget.LinearLayout,
    bindings[7] as com.google.android.material.textfield.TextInputEditText,
    bindings[4] as android.widget.TextView,
    bindings[2] as android.widget.ImageView,
    bindings[1] as android.widget.RadioButton,
    bindings[3] as android.widget.TextView,
    bindings[10] as android.widget.CheckBox,
    bindings[11] as android.widget.Button,
    bindings[9] as com.google.android.material.textfield.TextInputEditText,
    bindings[8] as com.google.android.material.textfield.TextInputLayout
), OnClickListener.Listener {

    /**
     * mapBindings walks the inflated tree into a 13-slot array whose slot 12 is the card_details
     * view listed in sViewsWithIds. The private constructor casts those slots into the base
     * fields. The 8 it passes matches the eight observables registered in executeBindings.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Each callback's number is the sourceId that _internalCallbackOnClick switches on: 1 for the
     * whole row, 2 for the radio button, 3 for the scan button.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private val mCallback3 = OnClickListener(this, 3)
    /**
     * Starts with every bit set, so a pending binding is reported from the start; invalidateAll in
     * init then narrows it to the full-rebind bit 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags that let mapBindings locate these views are cleared; setRootTag afterwards
        // stores this binding on the root view.
        mboundView0.tag = null
        paymentOptionRadio.tag = null
        paymentOptionImage.tag = null
        paymentOptionTitle.tag = null
        paymentOptionDetail.tag = null
        cardForm.tag = null
        cardBrandIcon.tag = null
        cardholderInput.tag = null
        zipLayout.tag = null
        zipInput.tag = null
        saveDetailsCheckbox.tag = null
        scanButton.tag = null
        cardholderInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit copies the whole text into cardHolder and revalidates; a null Editable
            // becomes an empty string. Setting cardHolder leads to a rebind that writes the same
            // text back, which TextViewBindingAdapter.setText skips when the contents are
            // unchanged, so typing neither loops nor resets the cursor.
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.cardHolder?.set(s); viewModel?.validatePaymentInfo()
            }
        })
        zipInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same pattern for zipCode. With no view model attached, the edit stays only in the
            // view and nothing is validated.
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.zipCode?.set(s); viewModel?.validatePaymentInfo()
            }
        })
        // saveDetails is a plain property, not an observable, so writing it schedules no rebind.
        // When executeBindings later sets isChecked from it, this listener fires again and writes
        // back the same value.
        saveDetailsCheckbox.setOnCheckedChangeListener { _, checked ->
            val viewModel = mViewModel
            viewModel?.saveDetails = checked
        }
        // cardDetails carries no binding expressions and is reached only through sViewsWithIds, so
        // executeBindings never writes to it; the card entered there only flows into the model.
        cardDetails.setCardInputListener { card -> mViewModel?.card?.set(card); mViewModel?.validatePaymentInfo() }
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Replaces the flags with 0x2 rather than ORing it in, so the next pass also reattaches click
     * listeners. Because init calls this, the first pass is always a full one.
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
     * Returns false for any id other than BR.viewModel, so callers can tell the variable does not
     * belong to this layout. A non-null value of another type fails the cast with
     * ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel?) {
        mViewModel = viewModel
        // The model is stored before the flag is set, and executeBindings reads and clears the
        // flags under the same lock, so the pass that consumes this bit sees the new model.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Each observed field gets its own bit above 0x2. For example, localFieldId 3
        // (paymentOptionDetail) becomes 0x4 shl 3 = 0x20, and id 7 (brandTintColor) becomes 0x200.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Taking and zeroing the flags in one locked step means a change that arrives while views
        // are being updated sets a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registration slots 0 to 7 are the local field ids later seen by onFieldChange.
        // Re-running them each pass moves the listeners to whatever observables the current model
        // holds; a null model drops them all.
        updateRegistration(0, viewModel?.optionIsSelected)
        updateRegistration(1, viewModel?.optionIsEnabled)
        updateRegistration(2, viewModel?.paymentOptionImageResId)
        updateRegistration(3, viewModel?.paymentOptionDetail)
        updateRegistration(4, viewModel?.cardHolder)
        updateRegistration(5, viewModel?.zipCode)
        updateRegistration(6, viewModel?.brandIconResId)
        updateRegistration(7, viewModel?.brandTintColor)
        if (dirtyFlags and 0x2L != 0L) {
            mboundView0.setOnClickListener(mCallback1)
            paymentOptionRadio.setOnClickListener(mCallback2)
            scanButton.setOnClickListener(mCallback3)
        }
        // Any set bit refreshes every view, so the individual bit values matter only for the 0x2
        // check above.
        if (dirtyFlags != 0L) {
            paymentOptionRadio.isChecked = viewModel?.optionIsSelected?.get() == true
            // A null model or a null optionIsEnabled counts as enabled: the radio stays enabled
            // and the row alpha is 1.0. Only an explicit false gives 0.5.
            paymentOptionRadio.isEnabled = viewModel?.optionIsEnabled?.get() != false
            mboundView0.alpha = if (viewModel?.optionIsEnabled?.get() != false) 1.0f else 0.5f
            Bindings.setImageResource(paymentOptionImage, viewModel?.paymentOptionImageResId?.get() ?: 0)
            TextViewBindingAdapter.setText(paymentOptionTitle, viewModel?.title)
            TextViewBindingAdapter.setText(paymentOptionDetail, viewModel?.paymentOptionDetail?.get())
            // The detail line is hidden when paymentOptionDetail is null or empty, and the card
            // form is shown only while the option is selected.
            Bindings.bindVisibility(paymentOptionDetail, !viewModel?.paymentOptionDetail?.get().isNullOrEmpty())
            Bindings.bindVisibility(cardForm, viewModel?.optionIsSelected?.get() == true)
            Bindings.setImageResource(cardBrandIcon, viewModel?.brandIconResId?.get() ?: 0)
            // A tint of null or 0 removes any filter; any other value is applied as a colour
            // filter over the brand icon.
            viewModel?.brandTintColor?.get().let { if (it == null || it == 0) cardBrandIcon.clearColorFilter() else cardBrandIcon.setColorFilter(it) }
            TextViewBindingAdapter.setText(cardholderInput, viewModel?.cardHolder?.get())
            TextViewBindingAdapter.setText(zipInput, viewModel?.zipCode?.get())
            Bindings.bindVisibility(zipLayout, viewModel?.isZipRequired == true)
            Bindings.bindVisibility(saveDetailsCheckbox, viewModel?.saveDetailsAllowed == true)
            saveDetailsCheckbox.isChecked = viewModel?.saveDetails == true
        }
    }

    /**
     * Row and radio clicks select the option unless optionIsEnabled is explicitly false. The scan
     * click calls scan regardless of that flag. With no model, every click does nothing.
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
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // Slot 12 lets mapBindings capture card_details, a view that has an id but no binding
            // expressions.
            put(R.id.card_details, 12)
        }
    }
}
