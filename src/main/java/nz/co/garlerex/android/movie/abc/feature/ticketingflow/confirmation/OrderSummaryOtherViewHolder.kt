/*
 * Binds a totals row by handing its row model to the data-binding layout; this row does not
 * receive the controller.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTotalsBinding

class OrderSummaryOtherViewHolder(val binder: OrdersummaryRowTotalsBinding) : RecyclerView.ViewHolder(binder.root) {


    fun bind(model: OrderSummaryRowModelOther) {
        binder.apply {
            this.model = model
        }
    }

}
