/*
 * Drives the for-you card from a ForYouConcessionItemViewModel. Seven of the model's observable
 * properties are registered as local fields 0 to 6, so a change to any of them sets a bit and
 * schedules another pass. setViewModel sets 0x1, invalidateAll sets 0x2 and onFieldChange sets 0x4
 * shl the field index. executeBindings snapshots and clears these bits, registers the current
 * model's properties again, and on any nonzero snapshot rewrites every view from fresh reads. A
 * null model blanks the texts, shows quantity 0, hides the stepper and round plus, and leaves both
 * plus buttons enabled.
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

/**
 * Binds layout concession_foryou_listitem: an item bought before, offered again with add and remove buttons.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ConcessionForyouListitemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ConcessionForyouListitemBinding(bindingComponent, root, 7,
    bindings[1] as android.widget.ImageView,
    bindings[6] as android.widget.Button,
    bindings[8] as android.widget.Button,
    bindings[9] as android.widget.Button,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[7] as android.widget.TextView,
    bindings[5] as android.widget.LinearLayout,
    bindings[2] as android.widget.TextView
) {

    /**
     * There are ten slots. Slot 0 is the CardView root, and slots 1 to 9 are cast in the private
     * constructor in an order unlike the field order; for example, slot 6 is ForYouMinus and slot
     * 8 is ForYouPlus.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    /**
     * All bits start set, so a pass is pending until init replaces them with 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags used to find these views are cleared now that every view is held in a field.
        mboundView0.tag = null
        ForYouItem.tag = null
        forYouUnavailable.tag = null
        forYouName.tag = null
        forYouDetails.tag = null
        forYouStepper.tag = null
        ForYouMinus.tag = null
        forYouQuantity.tag = null
        ForYouPlus.tag = null
        ForYouRoundPlus.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel?) {
        mViewModel = viewModel
        // The bit is ORed, so bits already pending for a full rebind or a changed field are kept.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field n sets 0x4 shl n; for example, field 6, concessionUnavailableMessage, sets 0x100.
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
        // Registering again on each pass moves the listener for each index to the current model's
        // property; a null model passes null and drops it.
        updateRegistration(0, viewModel?.concessionItem)
        updateRegistration(1, viewModel?.currentBothButtonVisibility)
        updateRegistration(2, viewModel?.currentRoundPlusButtonVisibility)
        updateRegistration(3, viewModel?.stringToDisplayUnderName)
        updateRegistration(4, viewModel?.imageUrl)
        updateRegistration(5, viewModel?.isConcessionAvailable)
        updateRegistration(6, viewModel?.concessionUnavailableMessage)
        if (dirtyFlags != 0L) {
            // The URL may be null when no model or image is set; R.attr.concessionDefaultImage is
            // passed in two argument positions.
            Bindings.loadImage(ForYouItem, viewModel?.imageUrl?.get(), null, null, R.attr.concessionDefaultImage, null, R.attr.concessionDefaultImage, null, 0)
            // Reads the description through concessionItem and purchasableItem, giving null if any
            // link in that chain is null.
            TextViewBindingAdapter.setText(forYouName, viewModel?.concessionItem?.get()?.purchasableItem?.description)
            TextViewBindingAdapter.setText(forYouDetails, viewModel?.stringToDisplayUnderName?.get())
            // The details show only for a non-empty string; both null and empty hide the view.
            Bindings.bindVisibility(forYouDetails, !viewModel?.stringToDisplayUnderName?.get().isNullOrEmpty())
            // A missing model or item shows the text 0 rather than a blank; a quantity of 3 shows
            // as 3.
            TextViewBindingAdapter.setText(forYouQuantity, (viewModel?.concessionItem?.get()?.quantity ?: 0).toString())
            // Comparing with true makes both null and false hide the stepper row.
            Bindings.bindVisibility(forYouStepper, viewModel?.currentBothButtonVisibility?.get() == true)
            Bindings.bindVisibility(ForYouRoundPlus, viewModel?.currentRoundPlusButtonVisibility?.get() == true)
            TextViewBindingAdapter.setText(forYouUnavailable, viewModel?.concessionUnavailableMessage?.get())
            // Only an explicit false shows the message; true and null, including having no model,
            // hide it.
            Bindings.bindVisibility(forYouUnavailable, viewModel?.isConcessionAvailable?.get() == false)
            // Comparing with false keeps the plus buttons enabled when availability is unknown:
            // null enables both, while false disables ForYouPlus and ForYouRoundPlus and leaves
            // ForYouMinus untouched.
            ForYouPlus.isEnabled = viewModel?.isConcessionAvailable?.get() != false
            ForYouRoundPlus.isEnabled = viewModel?.isConcessionAvailable?.get() != false
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
