/*
 * Keeps one help-topic grid cell in step with a GetHelpGridItemViewModel. setViewModel, or a
 * change in one of the model's three observed fields, ORs a bit into mDirtyFlags and schedules a
 * pass. executeBindings then takes and clears the flags under the lock, re-registers the fields
 * and rewrites the image, text, check mark and cell alpha. Each observed field owns one bit above
 * the full-rebind bit: field 0 sets 0x4, field 1 sets 0x8 and field 2 sets 0x10. Any non-zero flag
 * rewrites every view, because the bits are not told apart.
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
 * Binds layout grid_item_get_help: a help topic to pick (seat, food, ice, condiments), ticked when chosen.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class GridItemGetHelpBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : GridItemGetHelpBinding(bindingComponent, root, 3,
    bindings[3] as android.widget.ImageView,
    bindings[1] as android.widget.ImageView,
    bindings[2] as android.widget.TextView
) {

    /**
     * mapBindings collects the 4 tagged views into the array the primary constructor reads: slot 0
     * is the root FrameLayout and slots 1 to 3 are the three child views.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    /**
     * Starts with every bit set, but invalidateAll in init replaces it with 0x2 before any pass
     * runs.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags only marked the views for mapBindings, which has already run, so they are
        // cleared. setRootTag then stores this binding on the root so it can be looked up from
        // that view.
        mboundView0.tag = null
        getHelpTopicImage.tag = null
        getHelpTopicText.tag = null
        getHelpTopicChecked.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns rather than ORs, because the full-rebind bit alone is enough when
        // executeBindings rewrites everything on any bit.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Unknown ids return false, so a caller setting variables generically can tell this
            // layout lacks them. A value of the wrong type fails the cast.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel?) {
        mViewModel = viewModel
        // The lock pairs with the read-and-clear in executeBindings. A bit set from another thread
        // while a pass takes the flags is either included in that pass or kept for the next one.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        // Only schedules a pass; the views change when executeBindings runs, not here.
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: a change in state, registered as local field 2, sets 0x4 shl 2 = 0x10.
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
        // Registration runs on every pass, so swapping the view model moves the listeners to the
        // new object's fields. A null view model leaves these slots unregistered.
        updateRegistration(0, viewModel?.backgroundRes)
        updateRegistration(1, viewModel?.checkedImageRes)
        updateRegistration(2, viewModel?.state)
        if (dirtyFlags != 0L) {
            // A missing view model or field passes resource 0 and a null description.
            Bindings.setImageResource(getHelpTopicImage, viewModel?.backgroundRes?.get() ?: 0)
            TextViewBindingAdapter.setText(getHelpTopicText, viewModel?.description)
            Bindings.setImageResource(getHelpTopicChecked, viewModel?.checkedImageRes?.get() ?: 0)
            // The check mark shows only for SELECTED, and the cell dims to half alpha only for
            // UNSELECTED. Any other state, or a null view model, gives full alpha with no check
            // mark.
            Bindings.bindVisibility(getHelpTopicChecked, viewModel?.state?.get() == nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel.SELECTED)
            mboundView0.alpha = if (viewModel?.state?.get() == nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel.UNSELECTED) 0.5f else 1.0f
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
