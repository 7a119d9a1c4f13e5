/*
 * Binds a message row by handing only the shared controller to its data-binding layout; no row
 * model is passed to it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowMessageBinding

class OrderSummaryMessageViewHolder(val binder: OrdersummaryRowMessageBinding) : RecyclerView.ViewHolder(binder.root) {

    fun bind(controller: OrderSummaryViewController) {
        binder.apply {
            this.controller = controller
        }
    }

}
