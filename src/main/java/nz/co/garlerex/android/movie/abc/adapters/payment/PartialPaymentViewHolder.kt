/*
 * Holds one partial payment row. create inflates its layout without attaching it to the parent,
 * and bind gives the binding a TotalPartialPaymentViewModel to display.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPartialPaymentBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel

class PartialPaymentViewHolder private constructor(val binding: ListItemPartialPaymentBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: TotalPartialPaymentViewModel) {
        binding.viewModel = vm
        // Executing the bindings now lets a reused holder show the new payment's values on its
        // first draw rather than a frame later.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): PartialPaymentViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPartialPaymentBinding.inflate(layoutInflater, parent, false)
            return PartialPaymentViewHolder(binding)
        }
    }
}
