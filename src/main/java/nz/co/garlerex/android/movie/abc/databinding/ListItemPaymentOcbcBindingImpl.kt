/*
 * Binds an OcbcPaymentOptionViewModel to one selectable payment row. State changes arrive either
 * through setViewModel or through onFieldChange for the four observed fields, and each only ors a
 * bit into mDirtyFlags. executeBindings then drains the flags and rewrites every view from the
 * current model. The row and its radio share one click path, _internalCallbackOnClick, which
 * forwards to select() while the option is enabled. With no model set, the row shows unchecked,
 * enabled and fully opaque, with image id 0 and null texts.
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
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout list_item_payment_ocbc: the OCBC app payment option.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemPaymentOcbcBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemPaymentOcbcBinding(bindingComponent, root, 4,
    bindings[4] as android.widget.TextView,
    bindings[2] as android.widget.ImageView,
    bindings[1] as android.widget.RadioButton,
    bindings[3] as android.widget.TextView
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private var mDirtyFlags = -1L

    /**
     * The property initializers above run first, so mboundView0 and both click callbacks exist
     * before invalidateAll schedules the first pass. Clearing each tag removes the markers
     * mapBindings used to locate the views.
     */
    init {
        mboundView0.tag = null
        paymentOptionRadio.tag = null
        paymentOptionImage.tag = null
        paymentOptionTitle.tag = null
        paymentOptionDetail.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Plain assignment drops any other pending bits. This loses nothing, because any nonzero
        // flags make executeBindings rewrite every view.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // A variable of another type throws ClassCastException. Null is accepted and binds the
            // no-model defaults.
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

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
        val viewModel = mViewModel
        // Each call moves the listener in that slot to the current model's field, or clears it
        // when the model or field is null. title has no slot, so a new title shows only when some
        // other bit triggers a pass.
        updateRegistration(0, viewModel?.optionIsSelected)
        updateRegistration(1, viewModel?.optionIsEnabled)
        updateRegistration(2, viewModel?.paymentOptionImageResId)
        updateRegistration(3, viewModel?.paymentOptionDetail)
        if (dirtyFlags and 0x2L != 0L) {
            // Attached only on a full rebind (0x2), that is, on the first pass or after
            // invalidateAll. The callbacks look up mViewModel when tapped, so a model swap needs
            // no reattach.
            mboundView0.setOnClickListener(mCallback1)
            paymentOptionRadio.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            paymentOptionRadio.isChecked = viewModel?.optionIsSelected?.get() == true
            paymentOptionRadio.isEnabled = viewModel?.optionIsEnabled?.get() != false
            mboundView0.alpha = if (viewModel?.optionIsEnabled?.get() != false) 1.0f else 0.5f
            Bindings.setImageResource(paymentOptionImage, viewModel?.paymentOptionImageResId?.get() ?: 0)
            TextViewBindingAdapter.setText(paymentOptionTitle, viewModel?.title)
            TextViewBindingAdapter.setText(paymentOptionDetail, viewModel?.paymentOptionDetail?.get())
            // Passes false when the detail is null or "" and true for any other text.
            Bindings.bindVisibility(paymentOptionDetail, !viewModel?.paymentOptionDetail?.get().isNullOrEmpty())
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> if (viewModel?.optionIsEnabled?.get() != false) viewModel?.select()
            2 -> if (viewModel?.optionIsEnabled?.get() != false) viewModel?.select()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
