/*
 * Binds the sign-up form view model to the footer, terms checkbox, terms error, button and two
 * progress bars, and sends terms-text and button clicks back to the view model. setViewModel sets
 * bit 0x1 and requests a rebind. Each of the view model's six observable fields is registered as a
 * local slot, and a change in any of them sets its own bit through onFieldChange. executeBindings
 * takes and clears the dirty word under the lock, re-registers the slots against the current view
 * model, attaches click listeners only on a full rebind, and recomputes every view from the
 * current values. The checkbox writes user changes straight back into the view model's terms
 * field.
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
 * Binds layout fragment_loyalty_signup_form: the sign-up form: its fields, the terms to accept and the sign-up button.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentLoyaltySignupFormBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentLoyaltySignupFormBinding(bindingComponent, root, 6,
    bindings[8] as androidx.recyclerview.widget.RecyclerView,
    bindings[5] as android.widget.Button,
    bindings[1] as android.widget.LinearLayout,
    bindings[7] as android.widget.ProgressBar,
    bindings[6] as android.widget.ProgressBar,
    bindings[2] as android.widget.CheckBox,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * mapBindings fills nine slots: the tagged views at 0 to 7 and the form list, found by its id,
     * at 8.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    /**
     * The callbacks carry source ids 1 and 2, which _internalCallbackOnClick uses to choose the
     * view model action.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    /**
     * Every bit starts set until the init block's invalidateAll leaves only the full-rebind bit
     * 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        // Clears the tags on the views that were mapped by tag; the form list was found by id and
        // is not touched here.
        mboundView0.tag = null
        signupFooter.tag = null
        signupTermsCheckbox.tag = null
        signupTermsText.tag = null
        signupTermsError.tag = null
        signupButton.tag = null
        signupProgress.tag = null
        signupLoading.tag = null
        // Set once here rather than in executeBindings, so it stays in place across rebinds; with
        // no view model the change is dropped. After a tap, the terms field changes, onFieldChange
        // marks slot 2, and the rebind writes the same checked value back to the box.
        signupTermsCheckbox.setOnCheckedChangeListener { _, checked ->
            val viewModel = mViewModel
            viewModel?.getTermsAndConditionsChecked()?.set(checked)
        }
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // With no included bindings, the dirty word alone decides.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Any other variable id returns false, so the caller can tell the value was not
            // applied.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // Notifies observers of this binding's viewModel property, then schedules the rebind that
        // applies bit 0x1.
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slots 0 to 5 become bits 0x4 to 0x80; for example, the terms field in slot 2 sets 0x4
        // shl 2 = 0x10.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Because the word is read and cleared under the lock, a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registration runs on every pass so the slots follow a replaced view model; with a null
        // view model each slot gets null and stops observing.
        updateRegistration(0, viewModel?.getFormState())
        updateRegistration(1, viewModel?.getFormIsValid())
        updateRegistration(2, viewModel?.getTermsAndConditionsChecked())
        updateRegistration(3, viewModel?.getShowTermsAndConditionError())
        updateRegistration(4, viewModel?.getFormActivityInProgress())
        updateRegistration(5, viewModel?.getButtonText())
        // The constructor always sets 0x2, so both click listeners are in place from the first
        // pass and are not attached again on field changes.
        if (dirtyFlags and 0x2L != 0L) {
            signupTermsText.setOnClickListener(mCallback1)
            signupButton.setOnClickListener(mCallback2)
        }
        // Any bit, even a single field change such as 0x10, recomputes all the views below, not
        // just the one that changed.
        if (dirtyFlags != 0L) {
            // A null view model or a null state makes both comparisons false, which hides the
            // loading bar and the footer.
            Bindings.bindVisibility(signupLoading, viewModel?.getFormState()?.get() == nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SignupFormLoadingState.LOADING)
            Bindings.bindVisibility(signupFooter, viewModel?.getFormState()?.get() == nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SignupFormLoadingState.LOADED)
            signupTermsCheckbox.isChecked = viewModel?.getTermsAndConditionsChecked()?.get() == true
            Bindings.bindVisibility(signupTermsError, viewModel?.getShowTermsAndConditionError()?.get() == true)
            TextViewBindingAdapter.setText(signupButton, viewModel?.getButtonText()?.get())
            // Only an explicit true disables the button; null or false leaves it enabled.
            signupButton.isEnabled = viewModel?.getFormActivityInProgress()?.get() != true
            Bindings.bindVisibility(signupProgress, viewModel?.getFormActivityInProgress()?.get() == true)
        }
    }

    /**
     * Source 1 is the terms text and source 2 is the sign-up button; with no view model bound, a
     * click does nothing.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.showTermsAndConditions()
            2 -> viewModel?.onButtonClick()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * The form list is the only view looked up by id, at slot 8; this layout has no includes,
         * so sIncludes is null.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.form_element_list, 8)
        }
    }
}
