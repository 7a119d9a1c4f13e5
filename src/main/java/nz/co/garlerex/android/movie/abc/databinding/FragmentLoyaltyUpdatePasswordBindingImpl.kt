/*
 * Keeps the password-change form in step with its view model: the button text, the button's
 * enabled state and the progress bar's visibility come from three observable fields, and a button
 * click calls submitForm. Setters and field callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, re-registers the fields and rewrites
 * the views, passing each step on to the included action bar.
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
 * Binds layout fragment_loyalty_update_password: the form to change the member's password.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentLoyaltyUpdatePasswordBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentLoyaltyUpdatePasswordBinding(bindingComponent, root, 4,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[4] as androidx.recyclerview.widget.RecyclerView,
    bindings[1] as android.widget.Button,
    bindings[2] as android.widget.ProgressBar
), OnClickListener.Listener {

    /**
     * Maps the tree into five slots: 0 root, 1 button, 2 progress bar, 3 included action bar, 4
     * list.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Starts with every bit set, and init replaces it through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        updatePasswordButton.tag = null
        updatePasswordProgress.tag = null
        setContainedBinding(actionBar)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns rather than ORs, since a full rebind writes every view anyway.
        synchronized(this) { mDirtyFlags = 0x2L }
        actionBar.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return actionBar.hasPendingBindings()
    }

    /**
     * Returns false for ids this layout does not declare, and a value of the wrong type fails the
     * cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        actionBar.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slot N sets 0x4 shl N, so formIsValid in slot 2 gives 0x10.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // The flags are cleared under the lock before the views are written, so a change that
        // arrives mid-pass sets fresh bits for another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        updateRegistration(0, actionBar)
        updateRegistration(1, viewModel?.buttonText)
        updateRegistration(2, viewModel?.formIsValid)
        updateRegistration(3, viewModel?.formActivityInProgress)
        // The listener is set only on a full rebind because mCallback1 reads mViewModel at click
        // time, so a new view model needs no new listener.
        if (dirtyFlags and 0x2L != 0L) {
            updatePasswordButton.setOnClickListener(mCallback1)
        }
        // Any set bit rewrites all three views.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(updatePasswordButton, viewModel?.buttonText?.get())
            // A valid form with progress null enables the button, while progress true or no view
            // model disables it.
            updatePasswordButton.isEnabled = viewModel?.formIsValid?.get() == true && viewModel.formActivityInProgress.get() != true
            Bindings.bindVisibility(updatePasswordProgress, viewModel?.formActivityInProgress?.get() == true)
        }
        // Runs the action bar's pending bindings in this same pass.
        executeBindingsOn(actionBar)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // With no view model, the click does nothing.
            1 -> viewModel?.submitForm()
        }
    }

    companion object {
        /**
         * The root (slot 0) includes layout action_bar into slot 3.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            setIncludes(0, arrayOf("action_bar"), intArrayOf(3), intArrayOf(R.layout.action_bar))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.form_element_list, 4)
        }
    }
}
