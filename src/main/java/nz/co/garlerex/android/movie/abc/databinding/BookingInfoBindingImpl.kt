/*
 * Ties the pull-to-refresh list of booking_info to an IBookingConfirmationViewModel. A swipe calls
 * refresh() on whatever view model is set at that moment, and the spinner follows the view model's
 * observable refreshing flag. Setting the view model or a change in that flag sets a dirty bit and
 * asks for a rebind; executeBindings re-subscribes to the flag and copies it onto the
 * SwipeRefreshLayout. The list and the action bar are only found by id and get no data here.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout booking_info: a booking's details with the booking's action buttons at the bottom.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class BookingInfoBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BookingInfoBinding(bindingComponent, root, 1,
    bindings[3] as nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.FloatingButtonBarView,
    bindings[0] as android.widget.FrameLayout,
    bindings[2] as androidx.recyclerview.widget.RecyclerView,
    bindings[1] as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
) {

    /**
     * Four slots: 0 and 1 are the frame and the swipe layout, found by their binding tags; 2 and 3
     * are the list and the action bar, found by the ids in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private var mDirtyFlags = -1L

    init {
        frameContainer.tag = null
        listSwipeRefreshLayout.tag = null
        // The lambda reads mViewModel when the swipe happens, so a view model set later is used
        // without adding the listener again; with none set the swipe calls nothing.
        listSwipeRefreshLayout.setOnRefreshListener { mViewModel?.refresh() }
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // refreshing is the only local field (id 0), so its change sets 0x4.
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
        // A null flag or no view model drops the subscription, and the next line then turns the
        // spinner off, because only an exact true turns it on.
        updateRegistration(0, viewModel?.refreshing)
        if (dirtyFlags != 0L) {
            listSwipeRefreshLayout.isRefreshing = viewModel?.refreshing?.get() == true
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Views that have ids but no binding expression are listed so that mapBindings puts them
         * at indices 2 and 3, matching the casts in the constructor.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.list, 2)
            put(R.id.booking_details_actions, 3)
        }
    }
}
