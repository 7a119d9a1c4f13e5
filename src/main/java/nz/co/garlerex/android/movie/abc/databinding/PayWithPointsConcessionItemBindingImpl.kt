/*
 * Binds one pay-with-points item. The texts come from the item controller, while the check box,
 * the enabled state and the opacity come from its observable itemState. executeBindings
 * re-registers itemState as local field 0 on each pass, so replacing the item controller moves
 * observation to the new state, and a change to that state sets bit 0x8 and schedules another
 * pass. A tap on the row goes through mCallback1 to _internalCallbackOnClick, which forwards the
 * item's idString to the screen controller only when both controllers are set.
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
 * Binds layout pay_with_points_concession_item: an item that can be paid with points; a tap selects or clears it.
 * Dirty bits: 0x1 = itemViewController, 0x2 = viewController; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class PayWithPointsConcessionItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : PayWithPointsConcessionItemBinding(bindingComponent, root, 1,
    bindings[6] as android.widget.ImageView,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[5] as android.widget.CheckBox
), OnClickListener.Listener {

    /**
     * Seven slots: the root at 0, the bound views at 1 to 5 found by tag, and the image at 6 found
     * by id through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    /**
     * The image is left out here because it carries no binding tag to clear.
     */
    init {
        mboundView0.tag = null
        payWithPointsItemName.tag = null
        payWithPointsItemNotes.tag = null
        payWithPointsItemPrice.tag = null
        payWithPointsItemPoints.tag = null
        payWithPointsItemSelected.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns rather than ORs, so pending controller bits are absorbed into the full rebind.
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.itemViewController -> setItemViewController(variable as nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemViewController?)
            BR.viewController -> setViewController(variable as nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController?)
            else -> return false
        }
        return true
    }

    override fun setItemViewController(itemViewController: nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemViewController?) {
        mItemViewController = itemViewController
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.itemViewController)
        super.requestRebind()
    }

    override fun setViewController(viewController: nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController?) {
        mViewController = viewController
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.viewController)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // itemState, registered as local field 0, marks bit 0x8.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val itemViewController = mItemViewController
        val viewController = mViewController
        // Passing null, when there is no item controller or no state, drops the previous
        // registration, so an old item's state no longer triggers rebinds.
        updateRegistration(0, itemViewController?.itemState)
        if (dirtyFlags and 0x4L != 0L) {
            // Set once on a full rebind, because the listener object is the same for every pass.
            mboundView0.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(payWithPointsItemName, itemViewController?.itemName)
            TextViewBindingAdapter.setText(payWithPointsItemNotes, itemViewController?.itemNotes)
            // Notes are shown only when the text is non-null and non-empty; for example, both ""
            // and null pass false.
            Bindings.bindVisibility(payWithPointsItemNotes, !itemViewController?.itemNotes.isNullOrEmpty())
            TextViewBindingAdapter.setText(payWithPointsItemPrice, itemViewController?.regularPrice)
            TextViewBindingAdapter.setText(payWithPointsItemPoints, itemViewController?.pointsCost)
            // Checked only for SELECTED; ENABLED, any other state, or null leaves it unchecked.
            payWithPointsItemSelected.isChecked = itemViewController?.itemState?.get() == nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemState.SELECTED
            // ENABLED and SELECTED enable the row, while any other state or null disables it. A
            // disabled row also does not turn touch taps into clicks on mCallback1.
            mboundView0.isEnabled = itemViewController?.itemState?.get().let { it == nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemState.ENABLED || it == nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemState.SELECTED }
            // Reads back the value just set: enabled rows draw at full opacity and disabled ones
            // at half.
            mboundView0.alpha = if (mboundView0.isEnabled) 1.0f else 0.5f
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val itemViewController = mItemViewController
        val viewController = mViewController
        when (sourceId) {
            // Nothing happens unless both controllers are present, and the screen controller
            // receives the item's idString.
            1 -> itemViewController?.let { viewController?.onItemClick(it.idString) }
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // Index 6 is the slot after the five bound children, so mapBindings stores the image
            // there.
            put(R.id.img_concession, 6)
        }
    }
}
