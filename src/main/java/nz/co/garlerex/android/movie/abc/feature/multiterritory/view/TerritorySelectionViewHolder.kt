/*
 * Binds one territory row, showing its name and whether it is selected, and reports radio button
 * clicks to the listener with that row's id.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory.view

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ListItemTerritorySelectionBinding
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewData

class TerritorySelectionViewHolder(
    val binding: ListItemTerritorySelectionBinding,
    val listener: TerritorySelectionListListerner
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewData: TerritorySelectionViewData) {
        binding.title.text = viewData.name
        binding.radioButton.isChecked = viewData.isSelected
        // The click listener is set again on each bind, so a recycled holder reports the id of the
        // item it now shows.
        binding.radioButton.setOnClickListener { listener.onTerritorySelected(viewData.id)  }
    }
}
