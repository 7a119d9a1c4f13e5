/*
 * Fills a concession row from its model and sends a tap on the whole row to the controller.
 * setModel, setController and invalidateAll each set a dirty bit and schedule a rebind.
 * executeBindings then copies the model's title, details and prices into the text views and sets
 * whether details and secondary price are visible. The row click goes through mCallback1, a
 * listener tagged with id 1, into _internalCallbackOnClick, which reads the model and controller
 * current at tap time. No observable is registered, so a change inside the model shows only after
 * setModel or invalidateAll.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout ordersummary_row_concession: a food or drink line of the order summary; a tap opens it for editing.
 * Dirty bits: 0x1 = model, 0x2 = controller; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class OrdersummaryRowConcessionBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrdersummaryRowConcessionBinding(bindingComponent, root, 0,
    bindings[2] as android.widget.TextView,
    bindings[5] as android.widget.ImageView,
    bindings[6] as android.widget.ImageView,
    bindings[3] as android.widget.TextView,
    bindings[4] as android.widget.TextView,
    bindings[1] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Seven slots: 0 to 4 come from binding tags, and 5 and 6 are the two icons found by id
     * through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * One listener serves for the row's lifetime; its id 1 is what the when in
     * _internalCallbackOnClick matches.
     */
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Starts with every bit set, so the binding counts as pending before init's invalidateAll
     * replaces it with 0x4.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        ordersummaryConcessionTitle.tag = null
        ordersummaryConcessionDetails.tag = null
        ordersummaryConcessionPrice.tag = null
        ordersummaryConcessionSecondaryPrice.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelConcession?)
            BR.controller -> setController(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelConcession?) {
        mModel = model
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun setController(controller: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?) {
        mController = controller
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.controller)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field n maps to 0x8 shl n, above the model, controller and rebind bits; for
        // example, field 0 gives 0x8.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        val controller = mController
        if (dirtyFlags and 0x4L != 0L) {
            // Installed only on a full rebind, because mCallback1 never changes; setModel alone
            // (0x1) skips this.
            mboundView0.setOnClickListener(mCallback1)
        }
        // Any bit rewrites every text, so setController alone (0x2) still reruns all of them,
        // although no text reads the controller.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(ordersummaryConcessionTitle, model?.textToDisplay)
            TextViewBindingAdapter.setText(ordersummaryConcessionDetails, model?.concession?.concessionDetails)
            // A null model hides the details with View.GONE; otherwise the model's
            // modifiersVisibility is used as is.
            ordersummaryConcessionDetails.visibility = model?.modifiersVisibility ?: View.GONE
            TextViewBindingAdapter.setText(ordersummaryConcessionPrice, model?.concession?.concessionPrice)
            TextViewBindingAdapter.setText(ordersummaryConcessionSecondaryPrice, model?.concession?.secondaryPrice)
            // The secondary price follows the same rule through smallsizePriceVisibility.
            ordersummaryConcessionSecondaryPrice.visibility = model?.smallsizePriceVisibility ?: View.GONE
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val model = mModel
        val controller = mController
        when (sourceId) {
            // The tap does nothing when the model or the controller is null; otherwise the model
            // bound at tap time is passed.
            1 -> model?.let { controller?.onEditConcessionClick(it) }
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.ordersummary_concession_icon, 5)
            put(R.id.ordersummary_concession_icon_deal, 6)
        }
    }
}
