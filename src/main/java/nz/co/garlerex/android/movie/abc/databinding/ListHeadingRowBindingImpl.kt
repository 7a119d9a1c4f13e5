/*
 * Implements the heading-row binding by observing four fields of the view model. All four text
 * views are rewritten whenever the model or any of those fields changes. On each pass,
 * executeBindings re-registers listener slots 0 to 3 on the current model's fields, so swapping
 * models moves the listeners. A field's change notice arrives in onFieldChange, which sets a bit
 * from 0x4 upward and reports the change as handled; the base class then schedules a rebind.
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
 * Binds layout list_heading_row: the heading of a list: the item's name, price, limits and description.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListHeadingRowBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListHeadingRowBinding(bindingComponent, root, 4,
    bindings[4] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.TextView
) {

    /**
     * mapBindings fills five slots: root at 0, title at 1, primary at 2, secondary at 3 and
     * additional at 4. The primary constructor passes them in the base constructor's order,
     * additional first, and reserves four local field slots.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Sits above init, so its -1 is written before init lowers it to 0x2 through invalidateAll.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        headingTitle.tag = null
        headingPrimary.tag = null
        headingSecondary.tag = null
        headingAdditional.tag = null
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel<*>?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel<*>?) {
        mViewModel = viewModel
        // Only the view model bit is set here; the new model's fields get their listeners in the
        // next executeBindings.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field slot 0 (title) sets 0x4, and slot 3 (additionalInformation) sets 0x4 shl 3 = 0x20.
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
        // Registration runs on every pass, outside the dirty check. A null model passes null,
        // which drops the listener in that slot.
        updateRegistration(0, viewModel?.title)
        updateRegistration(1, viewModel?.primaryDetail)
        updateRegistration(2, viewModel?.secondaryDetail)
        updateRegistration(3, viewModel?.additionalInformation)
        if (dirtyFlags != 0L) {
            // Each get() reads the field's current value, so a field changed before this pass
            // shows without a separate notice.
            TextViewBindingAdapter.setText(headingTitle, viewModel?.title?.get())
            TextViewBindingAdapter.setText(headingPrimary, viewModel?.primaryDetail?.get())
            // A null model, a null field or an empty string all pass false; "Large" passes true.
            Bindings.bindVisibility(headingPrimary, !viewModel?.primaryDetail?.get().isNullOrEmpty())
            TextViewBindingAdapter.setText(headingSecondary, viewModel?.secondaryDetail?.get())
            Bindings.bindVisibility(headingSecondary, !viewModel?.secondaryDetail?.get().isNullOrEmpty())
            TextViewBindingAdapter.setText(headingAdditional, viewModel?.additionalInformation?.get())
            Bindings.bindVisibility(headingAdditional, !viewModel?.additionalInformation?.get().isNullOrEmpty())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
