/*
 * View holder for a section row; bind assigns the model to the generated binding's model variable,
 * so the layout's binding expressions can read it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowSectionBinding

class OrderSummarySectionViewHolder(val binder: OrdersummaryRowSectionBinding) : RecyclerView.ViewHolder(binder.root) {
    fun bind(model: OrderSummaryRowModelSection) {
        binder.model = model
    }
}
