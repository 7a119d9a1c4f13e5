/*
 * Binds the member-update view model to a loading bar, the submit button, a submit progress bar
 * and the included retry panel, with the action bar as a second include. setViewModel sets bit
 * 0x1, and the six observed slots, both includes plus four view model fields, set bits 0x4 to 0x80
 * through onFieldChange. Each pass clears the dirty word, re-registers the slots, attaches the
 * button listener on a full rebind, recomputes the views and hands the view model to the retry
 * panel. It then runs both included bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner forward to both includes.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout fragment_loyalty_update_form: the form to update the member's details.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentLoyaltyUpdateFormBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentLoyaltyUpdateFormBinding(bindingComponent, root, 6,
    bindings[5] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[7] as androidx.recyclerview.widget.RecyclerView,
    bindings[6] as nz.co.garlerex.android.movie.abc.databinding.FormRetryBinding,
    bindings[3] as android.widget.Button,
    bindings[2] as android.widget.ProgressBar,
    bindings[4] as android.widget.ProgressBar
), OnClickListener.Listener {

    /**
     * mapBindings fills eight slots: the action bar and retry includes at 5 and 6, the form list
     * by id at 7, and the tagged views below.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * The FrameLayout at slot 1 is never read after its tag is cleared.
     */
    private val mboundView1 = bindings[1] as android.widget.FrameLayout
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Every bit starts set; the init block's invalidateAll then sets only the full-rebind bit 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        updateFormLoading.tag = null
        updateFormButton.tag = null
        updateFormProgress.tag = null
        // Marks both includes as children of this binding so their updates run as part of this
        // binding's passes.
        setContainedBinding(actionBar)
        setContainedBinding(formRetry)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // Both includes are fully invalidated as well, so the first pass redraws everything.
        actionBar.invalidateAll()
        formRetry.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Reports pending work if this binding or either include is dirty.
        return actionBar.hasPendingBindings() || formRetry.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    /**
     * Both includes get the same lifecycle owner as this binding.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        actionBar.lifecycleOwner = lifecycleOwner
        formRetry.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slots map to bits: actionBar 0x4, formRetry 0x8, loading 0x10, submitting 0x20,
        // buttonText 0x40, formIsValid 0x80.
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
        // Registering the includes as slots 0 and 1 makes their whole-object changes mark this
        // binding dirty.
        updateRegistration(0, actionBar)
        updateRegistration(1, formRetry)
        // Re-registered each pass so the slots follow a replaced view model; null stops observing.
        updateRegistration(2, viewModel?.loading)
        updateRegistration(3, viewModel?.submitting)
        updateRegistration(4, viewModel?.buttonText)
        updateRegistration(5, viewModel?.formIsValid)
        // Set only on a full rebind, which the constructor always triggers.
        if (dirtyFlags and 0x2L != 0L) {
            updateFormButton.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // The retry panel gets the view model, including null, on every pass that has any bit
            // set.
            formRetry.viewModel = viewModel
            Bindings.bindVisibility(updateFormLoading, viewModel?.loading?.get() == true)
            TextViewBindingAdapter.setText(updateFormButton, viewModel?.buttonText?.get())
            // The button is enabled only when formIsValid is true and neither submitting nor
            // loading is true; for example valid true, submitting false and loading null gives
            // enabled. A null view model makes the first test false and disables the button.
            updateFormButton.isEnabled = viewModel?.formIsValid?.get() == true && viewModel.submitting.get() != true && viewModel.loading.get() != true
            Bindings.bindVisibility(updateFormProgress, viewModel?.submitting?.get() == true)
        }
        // The includes run after this binding's views, so the retry panel sees the view model set
        // above in the same pass.
        executeBindingsOn(actionBar)
        executeBindingsOn(formRetry)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // The only source id is 1, the submit button; with no view model bound, a click does
            // nothing.
            1 -> viewModel?.submitForm()
        }
    }

    companion object {
        /**
         * The size 8 matches the array; the includes under slots 0 and 1 fill slots 5 and 6 from
         * the action_bar and form_retry layouts.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(8).apply {
            setIncludes(0, arrayOf("action_bar"), intArrayOf(5), intArrayOf(R.layout.action_bar))
            setIncludes(1, arrayOf("form_retry"), intArrayOf(6), intArrayOf(R.layout.form_retry))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.form_element_list, 7)
        }
    }
}
