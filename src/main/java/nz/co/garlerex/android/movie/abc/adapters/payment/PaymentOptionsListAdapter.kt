/*
 * Shows a mixed list of payment-screen rows in a RecyclerView: section headings, payment options,
 * customer details and a disabled-payment message. setModels keeps the list only through a weak
 * reference, and every count, id, type and bind call reads through it, so the caller must hold the
 * list strongly for as long as it is shown. getItemViewType maps each row to a private int
 * constant, onCreateViewHolder turns that constant into a holder, and onBindViewHolder picks the
 * binding by the holder's class and casts the row at that position to the matching view model.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.base.ItemViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.SectionHeadingViewHolder
import nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.IDisabledPaymentMethodViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreePaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.QantasPointsPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionViewModel

class PaymentOptionsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setModels is first called; get() returns null once the list is no longer strongly
     * reachable, and the reads below then treat that like an empty list.
     */
    private var rowModels: WeakReference<List<Any>>? = null

    init {
        // Set in init so it happens before any observer registers, because RecyclerView refuses to
        // change this flag once the adapter has observers.
        setHasStableIds(true)
    }

    /**
     * Returns 0 both before setModels and after the referenced list has been cleared.
     */
    override fun getItemCount(): Int =
        this.rowModels?.get()?.size ?: 0

    /**
     * Ids come from the heading title, the option identifier, or the row's own hashCode, widened
     * to Long; a missing row gives 0. For example, two headings with the same title get equal ids.
     * A position past the end of the list still throws from get(position).
     */
    override fun getItemId(position: Int): Long =
        this.rowModels?.get()?.get(position).let { rowModel ->
            when(rowModel) {
                is SectionHeadingRowViewModel -> rowModel.title.hashCode()
                is IPaymentOptionViewModel -> rowModel.identifier.hashCode()
                null -> 0
                else -> rowModel.hashCode()
            }.toLong()
        }

    override fun getItemViewType(position: Int): Int =
        this.rowModels?.get()?.get(position).let {
            // Payment options are tested first, so a row that also implements one of the later
            // interfaces is treated as a payment option. A null row, from a cleared reference,
            // reaches else and throws.
            when (it) {
                is IPaymentOptionViewModel -> when(it.type) {
                    PaymentOptionType.CREDIT_DEBIT -> TYPE_CREDIT_DEBIT_CARD
                    PaymentOptionType.GIFT_CARD-> TYPE_GIFT_CARD
                    PaymentOptionType.LOYALTY_GIFT_CARD -> TYPE_LOYALTY_GIFT_CARD
                    PaymentOptionType.LOYALTY_POINTS -> TYPE_LOYALTY_POINTS
                    PaymentOptionType.SAVED_CARD -> TYPE_SAVED_CARD
                    PaymentOptionType.MASTERPASS -> TYPE_MASTERPASS
                    PaymentOptionType.WEB -> TYPE_WEB
                    PaymentOptionType.BRAINTREE -> TYPE_BRAINTREE
                    PaymentOptionType.QANTAS_POINTS -> TYPE_QANTAS_POINTS
                    PaymentOptionType.OCBC -> TYPE_OCBC
                }
                is ISectionHeadingRowViewModel -> TYPE_HEADING
                is ICustomerDetailViewModel -> TYPE_CUSTOMER_DETAILS
                is IDisabledPaymentMethodViewModel -> TYPE_DISABLED_PAYMENT_METHOD_MESSAGE
                else -> throw IllegalArgumentException("Unsupported object: $it")
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = this.rowModels?.get()?.get(position)
        // Branches are tried in order and the first matching holder class wins, so the specific
        // holders must stay above the generic ItemViewHolder case. A holder of any other class is
        // left unbound. Each cast throws if the row does not match the holder's expected view
        // model.
        when (holder) {
            is SectionHeadingViewHolder -> holder.bind(data as SectionHeadingRowViewModel)
            is SavedCardViewHolder -> holder.bind(vm = data as ISavedCardPaymentOptionViewModel)
            is LoyaltyGiftCardViewHolder -> holder.bind(vm = data as ILoyaltyGiftCardPaymentOptionViewModel)
            is LoyaltyPointsViewHolder -> holder.bind(vm = data as ILoyaltyPaymentOptionViewModel)
            is CreditCardViewHolder -> holder.bind(vm = data as ICreditCardPaymentOptionViewModel)
            is CustomerDetailViewHolder -> holder.bind(vm = data as ICustomerDetailViewModel)
            is GiftCardViewHolder -> holder.bind(vm = data as IGiftCardPaymentOptionViewModel)
            is MasterpassViewHolder -> holder.bind(vm = data as IMasterpassPaymentOptionViewModel)
            is ItemViewHolder<*> -> if(data != null) holder.bind(data)
            is BraintreeViewHolder -> holder.binding.viewModel = data as BraintreePaymentOptionViewModel
            is QantasPointsViewHolder -> holder.binding.viewModel = data as QantasPointsPaymentOptionViewModel
            is WebRedirectViewHolder -> holder.binding.viewModel = data as WebRedirectPaymentOptionViewModel
            is OcbcViewHolder -> holder.binding.viewModel = data as OcbcPaymentOptionViewModel
        }
    }

    /**
     * Each constant from getItemViewType gets a factory here. The disabled-payment message uses
     * the generic ItemViewHolder with an explicit layout, while the Braintree and Qantas holders
     * are given their layouts by this method. An unmapped value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADING -> SectionHeadingViewHolder.create(parent)
            TYPE_SAVED_CARD -> SavedCardViewHolder.create(parent)
            TYPE_LOYALTY_POINTS -> LoyaltyPointsViewHolder.create(parent)
            TYPE_LOYALTY_GIFT_CARD -> LoyaltyGiftCardViewHolder.create(parent)
            TYPE_CREDIT_DEBIT_CARD -> CreditCardViewHolder.create(parent)
            TYPE_MASTERPASS -> MasterpassViewHolder.create(parent)
            TYPE_GIFT_CARD -> GiftCardViewHolder.create(parent)
            TYPE_CUSTOMER_DETAILS -> CustomerDetailViewHolder.create(parent)
            TYPE_WEB -> WebRedirectViewHolder.create(parent)
            TYPE_DISABLED_PAYMENT_METHOD_MESSAGE -> ItemViewHolder.create(parent, R.layout.list_item_disabled_payment_options, viewType)
            TYPE_BRAINTREE -> BraintreeViewHolder.create(parent, R.layout.list_item_payment_braintree)
            TYPE_QANTAS_POINTS -> QantasPointsViewHolder.create(parent, R.layout.list_item_payment_qantas_points)
            TYPE_OCBC -> OcbcViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unsupported item type: $viewType")
        }

    /**
     * Only replaces the weak reference and calls no notify method, so the caller must keep the
     * list alive and notify the adapter itself after a change.
     */
    fun setModels(rowModels: List<Any>) {
        this.rowModels = WeakReference(rowModels)
    }

    companion object {
        /**
         * These values need only be distinct and used consistently by getItemViewType and
         * onCreateViewHolder; no constant uses 4.
         */
        private const val TYPE_HEADING = 0
        private const val TYPE_LOYALTY_POINTS = 1
        private const val TYPE_LOYALTY_GIFT_CARD = 2
        private const val TYPE_GIFT_CARD = 3
        private const val TYPE_MASTERPASS = 5
        private const val TYPE_CREDIT_DEBIT_CARD = 6
        private const val TYPE_SAVED_CARD = 7
        private const val TYPE_CUSTOMER_DETAILS = 8
        private const val TYPE_WEB = 9
        private const val TYPE_DISABLED_PAYMENT_METHOD_MESSAGE = 10
        private const val TYPE_BRAINTREE = 11
        private const val TYPE_QANTAS_POINTS = 12
        private const val TYPE_OCBC = 13
    }
}
