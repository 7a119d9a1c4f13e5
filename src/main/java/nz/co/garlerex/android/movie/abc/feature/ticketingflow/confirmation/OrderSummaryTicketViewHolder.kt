/*
 * View holder for a ticket row; bind hands an OrderSummaryRowModelTicket to the generated
 * binding's model variable for the layout to use.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTicketsBinding

class OrderSummaryTicketViewHolder(val binder: OrdersummaryRowTicketsBinding) :
    RecyclerView.ViewHolder(binder.root) {

    fun bind(model: OrderSummaryRowModelTicket) {
        binder.model = model
    }
}
