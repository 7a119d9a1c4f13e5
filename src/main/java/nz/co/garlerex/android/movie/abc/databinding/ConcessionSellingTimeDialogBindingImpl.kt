/*
 * Keeps the selling-time dialog's title, its availability line and its choice between that line
 * and the per-day list in step with three variables. Each setter stores its value, sets one dirty
 * bit and asks for a rebind. executeBindings later takes and clears all bits under the lock, then
 * rewrites every bound view if any bit was set. The views come from mapBindings, which fills five
 * slots from tagged views and from the cancel_button id, and the constructor hands slots 1 to 4 to
 * the base class.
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
 * Binds layout concession_selling_time_dialog: when an item can be bought: one line when every day is the same, else a line per day.
 * Dirty bits: 0x1 = title, 0x2 = availability, 0x4 = areAvailabilitiesTheSame; 0x8 = full rebind; the bits above it = observed fields that changed.
 */
class ConcessionSellingTimeDialogBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ConcessionSellingTimeDialogBinding(bindingComponent, root, 0,
    bindings[3] as androidx.recyclerview.widget.RecyclerView,
    bindings[4] as android.widget.Button,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.TextView
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * -1 marks every bit dirty, but init narrows it to 0x8 at once through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        // Clears the binding tags that mapBindings read. cancel_button was found by id, so it has
        // no tag to clear.
        mboundView0.tag = null
        sellingTimeTitle.tag = null
        sellingTimeAvailability.tag = null
        availabilityList.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x8L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        // Any bit left, including an observed-field bit, means executeBindings still has work to
        // do.
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.title -> setTitle(variable as String?)
            BR.availability -> setAvailability(variable as String?)
            BR.areAvailabilitiesTheSame -> setAreAvailabilitiesTheSame(variable as Boolean?)
            else -> return false
        }
        return true
    }

    override fun setTitle(title: String?) {
        mTitle = title
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.title)
        super.requestRebind()
    }

    override fun setAvailability(availability: String?) {
        mAvailability = availability
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.availability)
        super.requestRebind()
    }

    override fun setAreAvailabilitiesTheSame(areAvailabilitiesTheSame: Boolean?) {
        mAreAvailabilitiesTheSame = areAvailabilitiesTheSame
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
        notifyPropertyChanged(BR.areAvailabilitiesTheSame)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field bits start at 0x10 so they never overlap the three variable bits or the 0x8 rebind
        // bit; local field 0 sets 0x10 and field 1 sets 0x20.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x10L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Bits are taken and cleared together under the lock. A setter that runs while the views
        // are being updated sets its bit again, which leaves a pending rebind instead of losing
        // the change.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val title = mTitle
        val availability = mAvailability
        val areAvailabilitiesTheSame = mAreAvailabilitiesTheSame
        // No bit is tested on its own, so a change to the title alone still rewrites both texts
        // and both visibilities.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(sellingTimeTitle, title)
            TextViewBindingAdapter.setText(sellingTimeAvailability, availability)
            // Null counts as not the same. With areAvailabilitiesTheSame null or false, the
            // availability line gets false and availabilityList gets true; with true it is the
            // other way round, so exactly one of the two receives true.
            Bindings.bindVisibility(sellingTimeAvailability, areAvailabilitiesTheSame == true)
            Bindings.bindVisibility(availabilityList, areAvailabilitiesTheSame != true)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * cancel_button carries no binding tag, so mapBindings finds it by id and stores it at
         * index 4, which the constructor casts to Button.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.cancel_button, 4)
        }
    }
}
