/*
 * Section heading row holder: create inflates the heading binding detached from the parent, and
 * bind gives the binding a heading view model and applies it at once, so a recycled row never
 * shows its previous heading.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.SectionHeadingRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel

class SectionHeadingViewHolder private constructor(val binding: SectionHeadingRowBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(viewModel: ISectionHeadingRowViewModel) {
        binding.viewModel = viewModel
        // Without this call, the new heading would appear only on the next frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): SectionHeadingViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SectionHeadingRowBinding.inflate(layoutInflater, parent, false)
            return SectionHeadingViewHolder(binding)
        }
    }
}
