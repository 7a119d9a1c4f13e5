/*
 * Connects the about layout's views to the data binding runtime. The layout declares no variables,
 * so its only live content is the included action bar, held as a child binding. That child is
 * observed in local field slot 0, invalidated along with this binding, and counted in
 * hasPendingBindings. It is also brought up to date at the end of each executeBindings pass. The
 * init block clears the view tags, adopts the child, registers the root and schedules the first
 * pass.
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
 * Binds layout fragment_about: the about page: version, open-source licences and the about web page.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentAboutBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentAboutBinding(bindingComponent, root, 1,
    bindings[1] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[3] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[4] as android.webkit.WebView,
    bindings[5] as android.widget.ProgressBar
) {

    /**
     * mapBindings walks root into 6 slots. It puts the root at 0, the included action bar's
     * binding at 1 (from sIncludes) and the id-matched views at 2 to 5 (from sViewsWithIds), which
     * is the order the primary constructor casts.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Starts with every bit set; init then replaces it with just the full-rebind bit.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        setContainedBinding(actionBar)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        actionBar.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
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
        actionBar.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field 0 is the action bar, so its change sets 0x2 shl 0 = 0x2, the bit just above
        // full rebind.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Snapshot and clear under the lock, so a change that arrives while views are being bound
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        updateRegistration(0, actionBar)
        executeBindingsOn(actionBar)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(6).apply {
            setIncludes(0, arrayOf("action_bar"), intArrayOf(1), intArrayOf(R.layout.action_bar))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.fragment_about_version_and_build, 2)
            put(R.id.fragment_about_open_source_licenses_label, 3)
            put(R.id.fragment_about_web_view, 4)
            put(R.id.progress, 5)
        }
    }
}
