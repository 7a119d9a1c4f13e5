/*
 * Concrete binding for the card-entry dialog. It locates the dialog's views once through
 * mapBindings, passes them to the abstract base, and keeps a dirty-flag word that the library's
 * rebind cycle reads and clears. The layout declares no variables, so setVariable rejects every id
 * and executeBindings only consumes the pending flags without writing to any view. Construction
 * strips the view tags, marks the root with this binding, and calls invalidateAll. Because of that
 * call, hasPendingBindings reports true until the first executeBindings pass.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout dialog_third_party_add_card: the form to enter a member card for a third-party ticket.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class DialogThirdPartyAddCardBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DialogThirdPartyAddCardBinding(bindingComponent, root, 0,
    bindings[2] as android.widget.Button,
    bindings[1] as com.google.android.material.textfield.TextInputEditText,
    bindings[4] as android.widget.ImageView,
    bindings[5] as android.widget.ProgressBar,
    bindings[3] as android.widget.TextView
) {

    /**
     * mapBindings fills a six-slot array. Slot 0 is the root LinearLayout, and sViewsWithIds
     * places each view in slots 1 to 5; for example btn_submit goes to slot 2, which the primary
     * constructor casts to Button.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Starts with every bit set, but the init block replaces it with the full-rebind bit 0x1
     * straight away.
     */
    private var mDirtyFlags = -1L

    init {
        // The root's binding tag has served its purpose once mapBindings has run. setRootTag then
        // ties this binding to the root view.
        mboundView0.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // This assignment overwrites rather than ORs, because a full rebind subsumes any bits
        // already pending.
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // No variables exist here, so every id returns false, telling the caller the variable does
        // not belong to this layout.
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Observed slot n sets bit 0x2 shl n, which keeps it above the full-rebind bit: slot 0
        // gives 0x2 and slot 1 gives 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // The flags are read and cleared under the lock, so a change flagged during this pass
        // survives for the next one. No view is written here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps each view id to its slot in the mapBindings array. These indexes must match the
         * casts in the primary constructor.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.et_card_number, 1)
            put(R.id.btn_submit, 2)
            put(R.id.tv_ticket_name, 3)
            put(R.id.img_close, 4)
            put(R.id.pb_validating, 5)
        }
    }
}
