/*
 * Text entry row holder: create inflates the row binding without attaching it to the parent, and
 * bind sets the row's view model for whichever position the holder is reused for.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.TextEntryRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel

class TextEntryViewHolder private constructor(val binding: TextEntryRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(viewModel: ITextEntryRowViewModel) {
        binding.viewModel = viewModel
        // Applies the bindings immediately rather than waiting for the next frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): TextEntryViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = TextEntryRowBinding.inflate(layoutInflater, parent, false)
            return TextEntryViewHolder(binding)
        }
    }
}
