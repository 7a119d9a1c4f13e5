/*
 * Holds one customer detail row. create inflates its data-binding layout without attaching it to
 * the parent, and bind puts an ICustomerDetailViewModel on it.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemCustomerDetailBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel

class CustomerDetailViewHolder private constructor(val binding: ListItemCustomerDetailBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: ICustomerDetailViewModel) {
        binding.viewModel = vm
        // The bindings run now, so a recycled row shows the new model's values before it is drawn
        // rather than on a later frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): CustomerDetailViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemCustomerDetailBinding.inflate(layoutInflater, parent, false)
            return CustomerDetailViewHolder(binding)
        }
    }
}
