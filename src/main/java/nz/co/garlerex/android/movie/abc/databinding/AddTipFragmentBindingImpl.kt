/*
 * Holds the per-instance state of the add tip binding and writes AddTipViewData into the views.
 * setViewData stores the value, raises bit 0x1 and requests a rebind. executeBindings then swaps
 * the flags to zero under the lock and registers the included timer badge as observed field 0.
 * Whenever any bit is set, it rewrites the food and drink total, the chips, the currency prefix
 * and both totals, and it finally runs the badge's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each carry through to the badge so the two stay in
 * step.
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
 * Binds layout add_tip_fragment: adding a tip: preset amounts, a custom percentage or amount, and the totals.
 * Dirty bits: 0x1 = viewData; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class AddTipFragmentBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AddTipFragmentBinding(bindingComponent, root, 1,
    bindings[11] as android.widget.Button,
    bindings[9] as nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding,
    bindings[13] as com.google.android.material.textfield.TextInputEditText,
    bindings[6] as com.google.android.material.textfield.TextInputLayout,
    bindings[12] as com.google.android.material.textfield.TextInputEditText,
    bindings[1] as android.widget.TextView,
    bindings[2] as com.google.android.material.chip.Chip,
    bindings[3] as com.google.android.material.chip.Chip,
    bindings[4] as com.google.android.material.chip.Chip,
    bindings[5] as com.google.android.material.chip.Chip,
    bindings[10] as com.google.android.material.chip.ChipGroup,
    bindings[8] as android.widget.TextView,
    bindings[7] as android.widget.TextView
) {

    /**
     * Fourteen slots: 0 is the root, 1 to 8 are the tagged views bound below, 9 is the included
     * badge, and 10 to 13 are views found only by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds))

    /**
     * Kept only so init can clear its tag; no expression writes to it.
     */
    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        // Clears the binding tags that mapBindings used to find slots 0 to 8.
        mboundView0.tag = null
        tipFoodAndDrinkTotal.tag = null
        tipOption0Chip.tag = null
        tipOption1Chip.tag = null
        tipOption2Chip.tag = null
        tipOption3Chip.tag = null
        tipCustomAmountLayout.tag = null
        tipTotal.tag = null
        tipOrderTotal.tag = null
        // Links the badge binding as a child of this one, so its rebinds follow this binding's
        // passes.
        setContainedBinding(timerBadge)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Sets only the full-rebind bit; the badge is invalidated too, so the first pass refreshes
        // both.
        synchronized(this) { mDirtyFlags = 0x2L }
        timerBadge.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Reports pending work in the badge as well as here, so this binding is not idle while its
        // child still has work.
        return timerBadge.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewData -> setViewData(variable as nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewData?)
            else -> return false
        }
        return true
    }

    /**
     * Field first, then the dirty bit, then notify and rebind, so observers and the next pass both
     * read the new value.
     */
    override fun setViewData(viewData: nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewData?) {
        mViewData = viewData
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewData)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // Passes the same owner on, so the badge follows the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner)
        timerBadge.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Shifts past the two reserved bits: localFieldId 0, the badge registered in
        // executeBindings, sets 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewData = mViewData
        // Registers the badge as observed field 0 on each pass; a whole-object change from it then
        // lands in onFieldChange and raises 0x4.
        updateRegistration(0, timerBadge)
        // There is no per-bit check: any raised bit, whether 0x1, 0x2 or 0x4, rewrites every bound
        // view from the current viewData.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(tipFoodAndDrinkTotal, viewData?.foodAndDrinkTotal)
            // Chip i shows getTipDisplayOption(i) and is hidden when that is null. Example: with
            // selectedTipOptionIndex 2 and options only for indexes 0 to 2, chips 0 to 2 show,
            // chip 2 is checked and chip 3 is gone. With viewData null, all four chips are gone
            // and unchecked.
            listOf(tipOption0Chip, tipOption1Chip, tipOption2Chip, tipOption3Chip).forEachIndexed { i, chip -> val option = viewData?.getTipDisplayOption(i); chip.text = option; chip.visibility = if (option == null) View.GONE else View.VISIBLE; chip.isChecked = viewData?.selectedTipOptionIndex == i }
            // The symbol goes on the layout as prefix text, so the EditText holds only the number.
            tipCustomAmountLayout.prefixText = viewData?.currencySymbol
            TextViewBindingAdapter.setText(tipTotal, viewData?.tipTotal)
            TextViewBindingAdapter.setText(tipOrderTotal, viewData?.orderTotalWithTip)
        }
        // Runs after this binding's own writes, so the badge's pending bindings run on each pass
        // of the parent.
        executeBindingsOn(timerBadge)
    }

    companion object {
        /**
         * The root layout, index 0, includes layout_badge once, placed in slot 9 with the layout
         * id used to bind it.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(14).apply {
            setIncludes(0, arrayOf("layout_badge"), intArrayOf(9), intArrayOf(R.layout.layout_badge))
        }
        /**
         * Views reached only by id fill slots 10 to 13; these indexes must match the casts in the
         * constructor.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.tip_options, 10)
            put(R.id.custom_amount_button, 11)
            put(R.id.tip_custom_percent_edit_text, 12)
            put(R.id.tip_custom_amount_edit_text, 13)
        }
    }
}
