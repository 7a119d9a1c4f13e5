/*
 * Holds one OCBC payment row. Unlike its sibling holders, bind takes the concrete
 * OcbcPaymentOptionViewModel rather than an interface. create inflates the layout unattached.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentOcbcBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel

class OcbcViewHolder private constructor(val binding: ListItemPaymentOcbcBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: OcbcPaymentOptionViewModel) {
        binding.viewModel = vm
        // The bindings are pushed now, so a recycled row does not draw stale values first.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): OcbcViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentOcbcBinding.inflate(layoutInflater, parent, false)
            return OcbcViewHolder(binding)
        }
    }
}
