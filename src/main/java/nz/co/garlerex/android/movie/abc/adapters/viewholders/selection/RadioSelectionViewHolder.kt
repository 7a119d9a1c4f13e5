/*
 * Radio row holder: create inflates the row binding without attaching it to the parent, and bind
 * sets the row view model, whose type parameter accepts nullable values, each time the holder is
 * reused.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.SelectionRadioRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.IRadioSelectionRowViewModel

class RadioSelectionViewHolder private constructor(val binding: SelectionRadioRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(viewModel: IRadioSelectionRowViewModel<Any?>) {
        binding.viewModel = viewModel
        // Forces the binding now so the recycled row does not briefly show the old item.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): RadioSelectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SelectionRadioRowBinding.inflate(layoutInflater, parent, false)
            return RadioSelectionViewHolder(binding)
        }
    }
}
