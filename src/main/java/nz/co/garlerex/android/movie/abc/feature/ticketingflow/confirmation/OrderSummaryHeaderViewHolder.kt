/*
 * Binds a header row by handing its row model and the shared controller to the data-binding
 * layout, which takes both as variables.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTitleBinding

class OrderSummaryHeaderViewHolder(val binder: OrdersummaryRowTitleBinding) : RecyclerView.ViewHolder(binder.root) {


    fun bind(model: OrderSummaryRowModelHeader, controller: OrderSummaryViewController) {
        binder.apply {
            this.model = model
            this.controller = controller
        }
    }

}
