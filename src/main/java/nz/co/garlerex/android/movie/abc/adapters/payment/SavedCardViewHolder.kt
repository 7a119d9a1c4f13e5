/*
 * Wraps the saved-card row's data binding: create inflates it under the parent without attaching
 * it, and bind sets the view model and applies it at once.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentSavedCardBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel

class SavedCardViewHolder private constructor(val binding: ListItemPaymentSavedCardBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: ISavedCardPaymentOptionViewModel)
    {
        binding.viewModel = vm
        // Applies the new view model immediately, rather than on the next frame, so a recycled row
        // is measured and drawn with this card's values instead of the previous one's.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): SavedCardViewHolder {
            // Passing the parent supplies layout params, while false leaves attaching the view to
            // RecyclerView.
            val binding = ListItemPaymentSavedCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SavedCardViewHolder(binding)
        }
    }
}
