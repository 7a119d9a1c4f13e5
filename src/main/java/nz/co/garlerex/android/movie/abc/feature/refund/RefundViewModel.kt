/*
 * Exposes the refund page's texts, item list, refund methods and totals as bindable fields, with
 * formState telling the page which stage it is in. A caller first calls configure with the booking
 * id, then refund once formState allows it.
 */
package nz.co.garlerex.android.movie.abc.feature.refund

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.observables.ObservableField

/**
 * The refund page: what the booking holds, where the money goes back to, and the refund action.
 */
interface RefundViewModel : Observable {
    val title: ObservableField<String>
    val subTitle: ObservableField<String>
    /** The booked items, one per line. */
    val items: ObservableField<String>
    /** How many item lines show while the list is collapsed. */
    val collapsedCount: Int
    /** How many item lines the collapsed list hides. */
    val expandableCount: ObservableField<Int>
    val description: ObservableField<String>
    val refundMethods: ObservableArrayList<IPaymentOptionViewModel>
    val totalPointsToRefund: ObservableField<String>
    val totalAmountToRefund: ObservableField<String>
    val totalDescription: ObservableField<String>

    /** 1 idle, 2 valid (refund can start), 3 loading, 4 refunding, 5 refunded. */
    @get:Bindable
    val formState: Int

    fun configure(bookingId: String)

    fun refund()
}
