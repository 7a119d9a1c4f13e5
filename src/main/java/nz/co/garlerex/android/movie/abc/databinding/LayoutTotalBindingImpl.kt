/*
 * Implements layout_total by holding four CharSequence variables and marking one dirty bit per
 * setter; all four text views are written together when a rebind runs. Each setter stores its
 * value, ORs its bit under the object lock, notifies property observers and requests a rebind.
 * executeBindings takes and clears the flags in one step, then copies the values into the views.
 * Description and points also drive visibility through Bindings.bindVisibility, based on whether
 * their text is empty.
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
 * Binds layout layout_total: an order total line: label, amount, description and points.
 * Dirty bits: 0x1 = label, 0x2 = amount, 0x4 = description, 0x8 = points; 0x10 = full rebind; the bits above it = observed fields that changed.
 */
class LayoutTotalBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LayoutTotalBinding(bindingComponent, root, 0,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.TextView,
    bindings[4] as android.widget.TextView
) {

    /**
     * The five-slot array holds the root LinearLayout at 0, label at 1, amount at 2, description
     * at 3 and points at 4. This matches the casts in the primary constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Must stay above init, because property initializers run in source order; init's
     * invalidateAll sets this to 0x10 only after the -1 has been written.
     */
    private var mDirtyFlags = -1L

    /**
     * mboundView0 must already be assigned here, which its declaration above guarantees; moving
     * init higher would read it as null.
     */
    init {
        mboundView0.tag = null
        totalLabel.tag = null
        totalAmount.tag = null
        totalDescription.tag = null
        totalPoints.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x10 is the full-rebind bit, sitting above the four variable bits; any nonzero value
        // makes executeBindings rewrite everything.
        synchronized(this) { mDirtyFlags = 0x10L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Each branch casts to CharSequence?, so a non-text value throws ClassCastException.
            // Unknown ids return false and leave the binding unchanged.
            BR.label -> setLabel(variable as CharSequence?)
            BR.amount -> setAmount(variable as CharSequence?)
            BR.description -> setDescription(variable as CharSequence?)
            BR.points -> setPoints(variable as CharSequence?)
            else -> return false
        }
        return true
    }

    override fun setLabel(label: CharSequence?) {
        mLabel = label
        // Worked example: calling setLabel and then setPoints before the pending rebind runs
        // leaves the flags at 0x1 or 0x8 = 0x9, and one pass then writes all four views.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.label)
        super.requestRebind()
    }

    override fun setAmount(amount: CharSequence?) {
        mAmount = amount
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.amount)
        super.requestRebind()
    }

    override fun setDescription(description: CharSequence?) {
        mDescription = description
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
        notifyPropertyChanged(BR.description)
        super.requestRebind()
    }

    override fun setPoints(points: CharSequence?) {
        mPoints = points
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x8L }
        notifyPropertyChanged(BR.points)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field 0 would set 0x20, just above the full-rebind bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x20L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Snapshotting and clearing in one locked step means a setter called during this pass
        // leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // The values are read after the flags were cleared, so a later setter still flags a fresh
        // pass even if this pass already picked up its value.
        val label = mLabel
        val amount = mAmount
        val description = mDescription
        val points = mPoints
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(totalLabel, label)
            TextViewBindingAdapter.setText(totalAmount, amount)
            TextViewBindingAdapter.setText(totalDescription, description)
            // isNullOrEmpty makes null and "" both pass false, while "120 pts" passes true.
            Bindings.bindVisibility(totalDescription, !description.isNullOrEmpty())
            TextViewBindingAdapter.setText(totalPoints, points)
            Bindings.bindVisibility(totalPoints, !points.isNullOrEmpty())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
