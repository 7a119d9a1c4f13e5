/*
 * Binds the modal text entry screen, which has no variables of its own, so the only work is
 * keeping the included keyboard-top binding registered and run. Invalidation, pending checks and
 * the lifecycle owner are all passed on to that include, and executeBindings clears the flags
 * before running it.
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
 * Binds layout fragment_modal_text_entry: the text entry screen: a dimmed page with the text field at the bottom.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentModalTextEntryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentModalTextEntryBinding(bindingComponent, root, 1,
    bindings[1] as nz.co.garlerex.android.movie.abc.databinding.ModalTextEntryKeyboardTopBinding
) {

    /**
     * Maps two slots: 0 the root frame, 1 the included keyboard top.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        setContainedBinding(keyboardTop)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 0x1 is the full-rebind bit here because there is no variable bit.
        synchronized(this) { mDirtyFlags = 0x1L }
        keyboardTop.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return keyboardTop.hasPendingBindings()
    }

    /**
     * No variables exist, so every id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        keyboardTop.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // The include in slot 0 sets 0x2 shl 0 = 0x2, and the local field count of 1 allows only
        // that slot.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            // Clearing lets hasPendingBindings fall back to the include's own state.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Registration in slot 0 routes the include's whole-object changes to onFieldChange.
        updateRegistration(0, keyboardTop)
        executeBindingsOn(keyboardTop)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(2).apply {
            setIncludes(0, arrayOf("modal_text_entry_keyboard_top"), intArrayOf(1), intArrayOf(R.layout.modal_text_entry_keyboard_top))
        }
        /**
         * No view is located by id.
         */
        private val sViewsWithIds: SparseIntArray? = null
    }
}
