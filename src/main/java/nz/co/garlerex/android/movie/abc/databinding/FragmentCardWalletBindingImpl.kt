/*
 * Pushes a card wallet view model's loading state and error text into the wallet screen's list,
 * spinner and message views. Three observables are watched in local field slots: the included
 * action bar (0), the model's state (1) and its errorMessage (2). A change to any of them, or a
 * new model, raises a dirty bit and schedules executeBindings. That pass re-registers the slots
 * against the current model, recomputes every view from the state value, and then runs the action
 * bar's own pending bindings.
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

/**
 * Binds layout fragment_card_wallet: the member's saved cards, with loading, empty and error states.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentCardWalletBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentCardWalletBinding(bindingComponent, root, 3,
    bindings[4] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[3] as android.widget.TextView,
    bindings[2] as android.widget.ProgressBar,
    bindings[1] as androidx.recyclerview.widget.RecyclerView
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        list.tag = null
        cardWalletProgress.tag = null
        cardWalletMessage.tag = null
        setContainedBinding(actionBar)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        actionBar.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return actionBar.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel?)
            else -> return false
        }
        return true
    }

    /**
     * Setting the model marks bit 0x1, tells observers of this binding that BR.viewModel changed,
     * and schedules a pass rather than binding at once.
     */
    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel?) {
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
        // Slots 0 to 2 map to 0x4, 0x8 and 0x10; for example an errorMessage change (slot 2) sets
        // 0x4 shl 2 = 0x10.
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
        updateRegistration(0, actionBar)
        // Re-registering on each pass moves the listeners to the current model's observables; a
        // null model passes null, which drops the registration for that slot.
        updateRegistration(1, viewModel?.state)
        updateRegistration(2, viewModel?.errorMessage)
        // Any set bit re-evaluates every view. The state values map as follows: 0 is the message
        // only, 1 the spinner, 2 the list, and 3 the message with the error text. With no model
        // every comparison is false.
        if (dirtyFlags != 0L) {
            Bindings.bindVisibility(list, viewModel?.state?.get() == 2)
            Bindings.bindVisibility(cardWalletProgress, viewModel?.state?.get() == 1)
            // Outside state 3 the message falls back to the card_wallet_empty string, so state 0
            // shows that text.
            TextViewBindingAdapter.setText(cardWalletMessage, if (viewModel?.state?.get() == 3) viewModel.errorMessage.get() else cardWalletMessage.resources.getString(R.string.card_wallet_empty))
            Bindings.bindVisibility(cardWalletMessage, viewModel?.state?.get() == 0 || viewModel?.state?.get() == 3)
        }
        // Runs after this binding's own views so the included action bar is brought up to date in
        // the same pass.
        executeBindingsOn(actionBar)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            setIncludes(0, arrayOf("action_bar"), intArrayOf(4), intArrayOf(R.layout.action_bar))
        }
        private val sViewsWithIds: SparseIntArray? = null
    }
}
