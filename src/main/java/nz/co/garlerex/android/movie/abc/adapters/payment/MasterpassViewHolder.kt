/*
 * Holds one Masterpass payment row. create inflates the data-binding layout without attaching it,
 * and bind places an IMasterpassPaymentOptionViewModel on the binding for the layout to read.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentMasterpassBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel

class MasterpassViewHolder private constructor(val binding: ListItemPaymentMasterpassBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: IMasterpassPaymentOptionViewModel) {
        binding.viewModel = vm
        // The bindings are executed immediately, so the row reflects this model before the
        // RecyclerView draws it.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): MasterpassViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentMasterpassBinding.inflate(layoutInflater, parent, false)
            return MasterpassViewHolder(binding)
        }
    }
}
