/*
 * Pushes a booking view model's title and details into two TextViews. setViewModel, called
 * directly or through setVariable with BR.viewModel, stores the model, sets dirty bit 0x1,
 * notifies BR.viewModel listeners and requests a rebind. The framework later calls
 * executeBindings, which snapshots and clears the flags under the lock and, if anything was dirty,
 * writes both texts. Nothing on the model is observed, so later changes inside it appear only
 * after a new setViewModel or invalidateAll.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout list_item_booking_delivery_option: the booking whose seat the food would be delivered to.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemBookingDeliveryOptionBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemBookingDeliveryOptionBinding(bindingComponent, root, 0,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.TextView
) {

    /**
     * Three slots taken from layout tags: slot 1 is the title and slot 2 the details, which
     * matches the casts above.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        // The tags on the bound views held only the binding slot markers, so they are cleared once
        // mapping is done.
        bookingOptionTitle.tag = null
        bookingOptionDetails.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Here 0x2 is the full-rebind bit, because 0x1 belongs to viewModel.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // The cast is unchecked; a value of another type throws ClassCastException instead of
            // returning false.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel?) {
        mViewModel = viewModel
        // The OR keeps any full-rebind bit already pending.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        // requestRebind schedules one pass; repeated sets before that pass runs share it.
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field bits start at 0x4, above both the viewModel bit and the full-rebind bit.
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
        // Any pending bit rewrites both texts; with a null model, each text receives null and
        // shows empty.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(bookingOptionTitle, viewModel?.title)
            TextViewBindingAdapter.setText(bookingOptionDetails, viewModel?.details)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
