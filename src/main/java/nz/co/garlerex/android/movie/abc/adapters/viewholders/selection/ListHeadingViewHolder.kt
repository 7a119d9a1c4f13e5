/*
 * Heading row holder. Unlike most row holders here, its class and constructor are open, so callers
 * may subclass it or build it from an existing binding instead of through create.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListHeadingRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel

open class ListHeadingViewHolder(val binding: ListHeadingRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: IListHeadingRowViewModel<Any>) {
        binding.viewModel = viewModel
        // Applies the view model immediately rather than on the next frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): ListHeadingViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListHeadingRowBinding.inflate(layoutInflater, parent, false)
            return ListHeadingViewHolder(binding)
        }
    }
}
