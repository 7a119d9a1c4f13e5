/*
 * Shows how many tickets are selected out of the order's maximum: create inflates the layout into
 * a holder, and bind sets the text and switches the row off once the limit is reached.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ViewTicketCounterBinding

/**
 * View holder displaying the offer counter and tickets left for order section of the ticket list
 *
 */
class TicketCounterViewHolder private constructor(
    private val binding: ViewTicketCounterBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TicketListItemTicketCounter) {
        // The limit counts as reached at or above the maximum, e.g. 4 of 4 or 5 of 4, so a maximum
        // of zero always disables the row.
        val disabled = item.numSelectedTickets >= item.maxTicketsForOrder
        // Reaching the limit makes the background fully opaque (255); otherwise it drops to alpha
        // 80.
        binding.root.background.alpha = if (disabled) 255 else 80
        binding.root.isEnabled = !disabled
        // The format string gets the selected count first, then the maximum.
        binding.tvQuantity.text = binding.root.context.getString(
            R.string.seat_first_ticket_counter,
            item.numSelectedTickets,
            item.maxTicketsForOrder
        )
    }

    companion object {
        fun create(parent: ViewGroup): TicketCounterViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            val binding = ViewTicketCounterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return TicketCounterViewHolder(binding)
        }
    }
}
