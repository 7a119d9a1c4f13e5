/*
 * Writes entryText into the title TextView of a side menu row and leaves the selection marker
 * untouched. setEntryText stores the text, sets bit 0x1 and requests a rebind. executeBindings
 * takes and clears the mask under the lock, then sets the text whenever any bit was set. Dirty
 * bits are read and written only inside synchronized blocks, so a set made from another thread is
 * not lost between the read and the clear.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout list_menu_row_item: an entry of the side menu, marked when it is the current page.
 * Dirty bits: 0x1 = entryText; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListMenuRowItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListMenuRowItemBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.view.View
) {

    /**
     * Maps three slots: 0 is the LinearLayout root, 1 the tagged title, and 2 the marker view
     * found by its id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        listMenuRowItemTitle.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Replaces the mask rather than ORing into it, because a full rebind covers every field.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.entryText -> setEntryText(variable as String?)
            else -> return false
        }
        return true
    }

    override fun setEntryText(entryText: String?) {
        mEntryText = entryText
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.entryText)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: local field 0 sets 0x4 shl 0 = 0x4, which sits above both the entryText bit and
        // the full rebind bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val entryText = mEntryText
        if (dirtyFlags != 0L) {
            // Runs for any dirty bit, including the full rebind bit 0x2, so a new row shows its
            // text on the first pass.
            TextViewBindingAdapter.setText(listMenuRowItemTitle, entryText)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.menu_selected, 2)
        }
    }
}
