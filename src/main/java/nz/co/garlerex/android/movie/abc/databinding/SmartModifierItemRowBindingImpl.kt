/*
 * Keeps one ingredient row in step with its SmartModifierViewData: six observable fields of the
 * model are registered as local fields 0 to 5. A change to any of them, or a new model from
 * setRowModel, sets a dirty bit and schedules executeBindings. That pass re-registers the current
 * model's fields and rewrites every view, so the bits decide only whether to bind, never which
 * view. The remove field chooses between the extra, on-side and remove toggles and the add-back
 * toggle alone.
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
 * Binds layout smart_modifier_item_row: an ingredient with its extra, on-the-side and remove toggles (add back once removed).
 * Dirty bits: 0x1 = rowModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class SmartModifierItemRowBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : SmartModifierItemRowBinding(bindingComponent, root, 6,
    bindings[6] as android.widget.ToggleButton,
    bindings[3] as android.widget.ToggleButton,
    bindings[4] as android.widget.ToggleButton,
    bindings[5] as android.widget.ToggleButton,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView
) {

    /**
     * Seven slots: index 0 is the root LinearLayout, 1 and 2 the description and price texts, 3 to
     * 5 the extra, on-side and remove toggles, and 6 the add-back toggle. The primary constructor
     * passes them on in the base class's parameter order.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        smartModifierDescription.tag = null
        smartModifierPrice.tag = null
        extraToggle.tag = null
        onsideToggle.tag = null
        removeToggle.tag = null
        addbackToggle.tag = null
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
            BR.rowModel -> setRowModel(variable as nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewData?)
            else -> return false
        }
        return true
    }

    override fun setRowModel(rowModel: nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewData?) {
        mRowModel = rowModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.rowModel)
        super.requestRebind()
    }

    /**
     * A change to local field n sets bit 0x4 shl n; for the remove field (n 4) that is 0x40.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Registration runs on every pass so that, after a new model is set, the listeners move to
        // its fields; with a null model each slot is unregistered.
        val rowModel = mRowModel
        updateRegistration(0, rowModel?.description)
        updateRegistration(1, rowModel?.priceInCents)
        updateRegistration(2, rowModel?.extra)
        updateRegistration(3, rowModel?.onSide)
        updateRegistration(4, rowModel?.remove)
        updateRegistration(5, rowModel?.extraEnabled)
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(smartModifierDescription, rowModel?.description?.get())
            TextViewBindingAdapter.setText(smartModifierPrice, rowModel?.priceInCents?.get())
            // Comparing with true makes a null model or null value read as unchecked, and leaves
            // extraToggle disabled unless extraEnabled holds true.
            extraToggle.isChecked = rowModel?.extra?.get() == true
            extraToggle.isEnabled = rowModel?.extraEnabled?.get() == true
            onsideToggle.isChecked = rowModel?.onSide?.get() == true
            removeToggle.isChecked = rowModel?.remove?.get() == true
            addbackToggle.isChecked = false
            // For remove true the first three toggles get false and add-back gets true; for false,
            // null or no model it is the other way round.
            Bindings.bindVisibility(extraToggle, rowModel?.remove?.get() != true)
            Bindings.bindVisibility(onsideToggle, rowModel?.remove?.get() != true)
            Bindings.bindVisibility(removeToggle, rowModel?.remove?.get() != true)
            Bindings.bindVisibility(addbackToggle, rowModel?.remove?.get() == true)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
