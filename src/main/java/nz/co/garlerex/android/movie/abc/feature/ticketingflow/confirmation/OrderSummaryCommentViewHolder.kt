/*
 * Binds a comment row by handing its layout binding the shared controller. No row model is passed,
 * so the controller is all it receives.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowCommentBinding

class OrderSummaryCommentViewHolder(val binder: OrdersummaryRowCommentBinding) : RecyclerView.ViewHolder(binder.root) {
    fun bind(controller: OrderSummaryViewController) {
        binder.controller = controller
    }
}
