/*
 * Shows the booking's cinema name and address and two buttons, one for the map and one for
 * swapping seats. The swap button is shown only while swapSeatsVisible holds true. Observable
 * changes and setViewModel set bits in mDirtyFlags: 0x4 for cinemaName, 0x8 for address and 0x10
 * for swapSeatsVisible. executeBindings uses these bits to rewrite the views. Both buttons share
 * one callback path: each OnClickListener carries an id, and _internalCallbackOnClick turns id 1
 * into openMap and id 2 into swapSeats on whatever model is set at the time of the tap.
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
 * Binds layout booking_detail_cinema_information_2: the booking's cinema with directions and, where allowed, swapping seats.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class BookingDetailCinemaInformation2BindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BookingDetailCinemaInformation2Binding(bindingComponent, root, 3,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.Button,
    bindings[1] as android.widget.TextView,
    bindings[4] as android.widget.Button
), OnClickListener.Listener {

    /**
     * Maps five views: index 0 is the root, 1 the name, 2 the address, 3 the map button and 4 the
     * swap-seats button. The private constructor reorders them to fit the base class.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Made once for the life of the binding, with ids 1 and 2. _internalCallbackOnClick tells the
     * two listeners apart by that id.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    /**
     * Starts with every bit set; the init block then narrows it to the full-rebind bit, so the
     * first pass also attaches the click listeners.
     */
    private var mDirtyFlags = -1L

    init {
        // Clears the tags that mapBindings used to find the views, then tags the root with this
        // binding so that bind() finds this instance.
        mboundView0.tag = null
        cinemaInformationName.tag = null
        cinemaInformationAddress.tag = null
        cinemaInformationMap.tag = null
        cinemaInformationSwapSeats.tag = null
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel?) {
        mViewModel = viewModel
        // The model is stored before the bit is set, so a rebind that runs at once sees the new
        // model.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // cinemaName is field 0 and sets 0x4, address is 1 and sets 0x8, and swapSeatsVisible is 2
        // and sets 0x10.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Takes and clears the bits under the lock, so a change made during binding brings another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registering again each pass follows a model swap. A null model gives null to all three
        // slots.
        updateRegistration(0, viewModel?.cinemaName)
        updateRegistration(1, viewModel?.address)
        updateRegistration(2, viewModel?.swapSeatsVisible)
        // Listeners are attached only on a full rebind; they read the model at click time, so they
        // need not change when it does.
        if (dirtyFlags and 0x2L != 0L) {
            cinemaInformationMap.setOnClickListener(mCallback1)
            cinemaInformationSwapSeats.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(cinemaInformationName, viewModel?.cinemaName?.get())
            TextViewBindingAdapter.setText(cinemaInformationAddress, viewModel?.address?.get())
            // Only a true value passes true. A null model, a null field or false all pass false to
            // bindVisibility.
            Bindings.bindVisibility(cinemaInformationSwapSeats, viewModel?.swapSeatsVisible?.get() == true)
        }
    }

    /**
     * Reads mViewModel at tap time, so a tap with no model does nothing and a tap after a model
     * swap goes to the new model.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.openMap()
            2 -> viewModel?.swapSeats()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
