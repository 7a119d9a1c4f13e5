/*
 * Fills a ticket row from its model: name, cost and a secondary price, with the cost coloured by
 * whether a deal applies. setModel and invalidateAll set bits 0x1 and 0x2 and schedule a rebind.
 * executeBindings takes and clears them under the lock and, if any were set, rewrites every view.
 * The model is not observed, so a change inside it shows only after setModel or invalidateAll.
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
 * Binds layout ordersummary_row_tickets: a ticket line of the order summary with its price (and a struck price for a deal).
 * Dirty bits: 0x1 = model; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class OrdersummaryRowTicketsBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrdersummaryRowTicketsBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView,
    bindings[3] as android.widget.TextView
) {

    /**
     * Four tagged views: slot 0 is the root layout, and slots 1 to 3 are the ticket, cost and
     * secondary price in the order the superclass expects.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Every bit is set at first, so the binding counts as pending before init's invalidateAll sets
     * 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        ordersummaryTicket.tag = null
        ordersummaryTicketCost.tag = null
        ordersummaryTicketSecondaryPrice.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelTicket?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelTicket?) {
        mModel = model
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local field n maps to 0x4 shl n; for example, field 0 would give 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(ordersummaryTicket, model?.ticket)
            TextViewBindingAdapter.setText(ordersummaryTicketCost, model?.cost)
            TextViewBindingAdapter.setText(ordersummaryTicketSecondaryPrice, model?.secondaryPrice)
            // A null model hides the secondary price with View.GONE; otherwise
            // smallsizePriceVisibility is used as is.
            ordersummaryTicketSecondaryPrice.visibility = model?.smallsizePriceVisibility ?: View.GONE
            // Comparing with true also covers a null model: only a true flag picks accent, so a
            // null model gives text_dark.
            ordersummaryTicketCost.setTextColor(ordersummaryTicketCost.resources.getColor(if (model?.hasDeal == true) R.color.accent else R.color.text_dark))
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
