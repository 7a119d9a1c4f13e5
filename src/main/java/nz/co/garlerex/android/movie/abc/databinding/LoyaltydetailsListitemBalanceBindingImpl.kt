/*
 * Ties the balance row layout to its views without any data variables. It maps nine views, clears
 * the root's tag, marks itself for a full rebind and from then on only tracks dirty bits. Because
 * executeBindings writes nothing, the views keep their layout values unless other code sets them
 * through the public fields.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout loyaltydetails_listitem_balance: one balance of the member (points or gift card) with what expires soon.
 * Dirty bits: no variables; 0x1 = full rebind; the bits above it = observed fields that changed.
 */
class LoyaltydetailsListitemBalanceBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LoyaltydetailsListitemBalanceBinding(bindingComponent, root, 0,
    bindings[6] as android.widget.TextView,
    bindings[4] as android.widget.TextView,
    bindings[7] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.ImageView,
    bindings[5] as android.widget.TextView,
    bindings[0] as android.widget.LinearLayout,
    bindings[1] as android.view.View,
    bindings[8] as android.view.View
) {

    /**
     * There are nine slots. Slot 0 is the root, found by its tag, and slots 1 to 8 are filled by
     * id from sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    private var mDirtyFlags = -1L

    init {
        // Only the root was located by tag, so only its tag needs clearing. The other views were
        // found by id.
        clBalance.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            else -> return false
        }
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field n sets 0x2 shifted left by n. For example, field 2 gives 0x8, above the
        // full-rebind bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x2L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps each view id to its slot. The private constructor reads the slots out of order to
         * match the base constructor: balance_currency is slot 4 and becomes the second argument.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.divider_big, 1)
            put(R.id.balance_gift_card_label, 2)
            put(R.id.balance_icon, 3)
            put(R.id.balance_currency, 4)
            put(R.id.balance_value, 5)
            put(R.id.balance_alternate_value, 6)
            put(R.id.balance_expiring, 7)
            put(R.id.divider_small, 8)
        }
    }
}
