/*
 * Shows the points available and remaining from the view controller's two observable fields in two
 * text views, and keeps the included badge binding in step. The controller setter and field
 * callbacks only OR bits into mDirtyFlags. executeBindings clears them, re-registers the badge in
 * slot 0 and the fields in slots 1 and 2, then rewrites both texts.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout fragment_pay_with_points: choosing the items to pay with points: the points available and used.
 * Dirty bits: 0x1 = viewController; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentPayWithPointsBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentPayWithPointsBinding(bindingComponent, root, 3,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[4] as androidx.recyclerview.widget.RecyclerView,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding
) {

    /**
     * Five slots: 0 root, 1 available, 2 remaining, 3 the badge include, 4 the list found by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    /**
     * Only the three views mapped by tag are cleared, since rvItems comes from sViewsWithIds.
     */
    init {
        mboundView0.tag = null
        payWithPointsAvailable.tag = null
        payWithPointsRemaining.tag = null
        setContainedBinding(timerBinding)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Replaces pending bits with the full-rebind bit and passes the reset on to the badge.
        synchronized(this) { mDirtyFlags = 0x2L }
        timerBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Pending if this binding or the badge has work left.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return timerBinding.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Any other id returns false.
            BR.viewController -> setViewController(variable as nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController?)
            else -> return false
        }
        return true
    }

    override fun setViewController(viewController: nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController?) {
        mViewController = viewController
        // Uses the same lock as executeBindings, which reads and clears these bits.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewController)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        timerBinding.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // remainingPoints in slot 2 sets 0x4 shl 2 = 0x10, and the badge in slot 0 sets 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Cleared before the views are written, so a change during the pass schedules another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewController = mViewController
        updateRegistration(0, timerBinding)
        updateRegistration(1, viewController?.availablePoints)
        updateRegistration(2, viewController?.remainingPoints)
        // Any bit rewrites both texts, and a null controller or field sets null text.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(payWithPointsAvailable, viewController?.availablePoints?.get())
            TextViewBindingAdapter.setText(payWithPointsRemaining, viewController?.remainingPoints?.get())
        }
        // The badge's own pending bindings run in this same pass.
        executeBindingsOn(timerBinding)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            // The root includes layout_badge into slot 3.
            setIncludes(0, arrayOf("layout_badge"), intArrayOf(3), intArrayOf(R.layout.layout_badge))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.rv_items, 4)
        }
    }
}
