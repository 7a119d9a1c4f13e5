/*
 * Row holder for editing ingredients: create inflates the binding without attaching it to the
 * parent, and bind hands the binding a new row view model each time the holder is reused for a
 * position.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.SelectionEditIngredientsRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel

class EditIngredientsViewHolder private constructor(val binding: SelectionEditIngredientsRowBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(viewModel: EditIngredientsRowViewModel) {
        binding.viewModel = viewModel
        // Flushes bindings immediately so the reused row shows the new view model before it is
        // drawn.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): EditIngredientsViewHolder {

            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SelectionEditIngredientsRowBinding.inflate(layoutInflater, parent, false)
            return EditIngredientsViewHolder(binding)
        }
    }
}
