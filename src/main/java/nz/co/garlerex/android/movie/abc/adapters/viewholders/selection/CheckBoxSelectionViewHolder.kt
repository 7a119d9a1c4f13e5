/*
 * Checkbox row holder: create inflates the row's binding under the parent without attaching it,
 * and bind swaps in the row view model for each position as RecyclerView reuses the holder.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.SelectionCheckboxRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel

class CheckBoxSelectionViewHolder private constructor(val binding: SelectionCheckboxRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(viewModel: ICheckBoxSelectionRowViewModel<Any>) {
        binding.viewModel = viewModel
        // Runs the binding at once so a recycled row never shows the previous item for a frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): CheckBoxSelectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SelectionCheckboxRowBinding.inflate(layoutInflater, parent, false)
            return CheckBoxSelectionViewHolder(binding)
        }
    }
}
