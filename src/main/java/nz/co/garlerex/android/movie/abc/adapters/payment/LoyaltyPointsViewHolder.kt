/*
 * Holds one loyalty points payment row. create inflates the layout unattached to the parent, and
 * bind assigns an ILoyaltyPaymentOptionViewModel for the layout's binding expressions to read.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentLoyaltyPointsBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel

class LoyaltyPointsViewHolder private constructor(val binding: ListItemPaymentLoyaltyPointsBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: ILoyaltyPaymentOptionViewModel) {
        binding.viewModel = vm
        // Flushing the bindings here keeps a recycled row from briefly showing values from the
        // model it held before.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyPointsViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentLoyaltyPointsBinding.inflate(layoutInflater, parent, false)
            return LoyaltyPointsViewHolder(binding)
        }
    }
}
