/*
 * Holds the data binding for one form row and gives its root view to RecyclerView.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class FormElementViewHolder(
        val binding: ViewDataBinding
) : RecyclerView.ViewHolder(binding.root)
