/*
 * Holds the home page views and forwards binding work to the included action bar. The layout binds
 * no variables, so a pass only keeps the action bar registered at local id 0 and runs its pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner are extended to reach the
 * action bar, which init marks as a child with setContainedBinding.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout fragment_home_page: the home page: adverts, watch now sessions and recommended films.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentHomePageBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentHomePageBinding(bindingComponent, root, 1,
    bindings[1] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[4] as android.widget.Button,
    bindings[3] as androidx.recyclerview.widget.RecyclerView,
    bindings[2] as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.coordinatorlayout.widget.CoordinatorLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        // Makes the action bar a child binding so it is rebound together with this one.
        setContainedBinding(actionBar)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        // The action bar keeps its own flags, so it needs its own invalidation.
        actionBar.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Reports pending work if either this binding or the action bar has some.
        return actionBar.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The action bar's lifecycle-aware observers follow the same owner.
        actionBar.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // With only one local field, only the action bar at id 0 can report a change, which sets
        // 0x2.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Keeps the listener on the action bar binding, so changes in it mark this binding dirty.
        updateRegistration(0, actionBar)
        // Runs the action bar's pending bindings, since this layout has no bound views of its own.
        executeBindingsOn(actionBar)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            // The action bar is included directly in slot 0, the root, and its binding lands in
            // slot 1.
            setIncludes(0, arrayOf("action_bar"), intArrayOf(1), intArrayOf(R.layout.action_bar))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.swipe_refresh_layout, 2)
            put(R.id.recycler_view, 3)
            put(R.id.homepage_watch_more_button, 4)
        }
    }
}
