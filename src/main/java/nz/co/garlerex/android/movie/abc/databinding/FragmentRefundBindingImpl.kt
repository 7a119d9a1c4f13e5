/*
 * Connects a RefundViewModel to the refund screen's views. Setting the view model, or a change in
 * one of its observable properties, marks dirty bits and requests a rebind. executeBindings then
 * copies the current values into the text views, sets visibility, enables the button by formState
 * and attaches the click callback. mDirtyFlags is shared between those callers and the binding
 * pass, and it is only read or written under the object's lock. A click on refundButton comes back
 * through _internalCallbackOnClick and calls refund on whatever view model is set at that moment.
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
 * Binds layout fragment_refund: refunding a booking: what is refunded, how and the totals.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentRefundBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentRefundBinding(bindingComponent, root, 8,
    bindings[10] as androidx.recyclerview.widget.RecyclerView,
    bindings[8] as android.widget.Button,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[9] as android.widget.ProgressBar,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.TextView,
    bindings[6] as android.widget.TextView,
    bindings[7] as android.widget.TextView,
    bindings[5] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * mapBindings walks root and fills an array of 12 slots, indexes 0 to 11, from the layout's
     * binding tags and sViewsWithIds; the private constructor casts each slot, so the indexes here
     * and in the superclass call must match the layout.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Container shown only when totalPointsToRefund is non-empty; see executeBindings.
     */
    private val mboundView11 = bindings[11] as android.widget.LinearLayout
    /**
     * Click callback with source id 1, the id that _internalCallbackOnClick matches to call
     * refund.
     */
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Starts with every bit set; init narrows it to 0x2 at once through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        // Clears the tags that mapBindings used to find the bound views, then tags the root with
        // this binding and schedules the first full pass.
        mboundView0.tag = null
        mboundView11.tag = null
        refundTitle.tag = null
        refundSubTitle.tag = null
        refundItems.tag = null
        refundDescription.tag = null
        refundTotalPoints.tag = null
        refundTotalAmount.tag = null
        refundTotalDescription.tag = null
        refundButton.tag = null
        refundProgress.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns instead of ORing, since 0x2 already makes executeBindings redo everything,
        // including attaching the click listener.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Returns false for any id but viewModel, telling the caller this layout has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel?) {
        mViewModel = viewModel
        // Sets bit 0x1 and notifies BR.viewModel before scheduling, so observers of this binding
        // hear of the new model before the views are rebound.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind, but local field 0 takes any property change
        if (fieldId != BR._all && localFieldId != 0) return false
        // Local field 6 (totalAmountToRefund) sets 0x4 shl 6 = 0x100, and local field 0, the view
        // model itself, sets 0x4; any set bit rebinds every view.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Takes and clears the flags in one locked step, so a change arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registrations are redone on every pass so listeners follow the current view model and
        // its property objects; a null argument, as with no view model, drops the listener for
        // that id, and ids 0 to 7 fill the eight local fields given to the superclass.
        updateRegistration(0, viewModel as? androidx.databinding.Observable)
        updateRegistration(1, viewModel?.title)
        updateRegistration(2, viewModel?.subTitle)
        updateRegistration(3, viewModel?.items)
        updateRegistration(4, viewModel?.description)
        updateRegistration(5, viewModel?.totalPointsToRefund)
        updateRegistration(6, viewModel?.totalAmountToRefund)
        updateRegistration(7, viewModel?.totalDescription)
        // Attached only on a full rebind; the callback reads mViewModel at click time, so
        // replacing the view model needs no reattachment.
        if (dirtyFlags and 0x2L != 0L) {
            refundButton.setOnClickListener(mCallback1)
        }
        // Any dirty bit rebinds every view; with no view model all texts are null, the description
        // and points container are hidden, the button is disabled and the progress bar hidden.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(refundTitle, viewModel?.title?.get())
            TextViewBindingAdapter.setText(refundSubTitle, viewModel?.subTitle?.get())
            TextViewBindingAdapter.setText(refundItems, viewModel?.items?.get())
            TextViewBindingAdapter.setText(refundDescription, viewModel?.description?.get())
            // An empty or null description hides the view, so no blank gap is left; any non-empty
            // text shows it.
            Bindings.bindVisibility(refundDescription, !viewModel?.description?.get().isNullOrEmpty())
            TextViewBindingAdapter.setText(refundTotalPoints, viewModel?.totalPointsToRefund?.get())
            Bindings.bindVisibility(mboundView11, !viewModel?.totalPointsToRefund?.get().isNullOrEmpty())
            TextViewBindingAdapter.setText(refundTotalAmount, viewModel?.totalAmountToRefund?.get())
            TextViewBindingAdapter.setText(refundTotalDescription, viewModel?.totalDescription?.get())
            // The button is enabled only when formState is exactly 2 and the progress bar shows
            // only for 3 or 4: state 2 gives an enabled button with no progress, state 3 a
            // disabled button with progress shown.
            refundButton.isEnabled = viewModel?.formState == 2
            Bindings.bindVisibility(refundProgress, viewModel?.formState == 3 || viewModel?.formState == 4)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // Does nothing when no view model is set.
            1 -> viewModel?.refund()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * payment_methods is found by id and stored at slot 10, the slot passed to the superclass
         * as the RecyclerView.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.payment_methods, 10)
        }
    }
}
