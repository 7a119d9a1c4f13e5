/*
 * Shows territory rows in a RecyclerView and lets ListAdapter's DiffUtil work out which rows
 * changed when a new list is submitted. Each row is inflated from its binding and gets the shared
 * listener through its view holder.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import nz.co.garlerex.android.movie.abc.databinding.ListItemTerritorySelectionBinding
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewData

class TerritorySelectionAdapter(
    private val listener: TerritorySelectionListListerner
) : ListAdapter<TerritorySelectionViewData, TerritorySelectionViewHolder>(
    DIFF_CALLBACK
) {
    override fun onBindViewHolder(holder: TerritorySelectionViewHolder, position: Int) {
        val viewData = getItem(position)
        holder.bind(viewData)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TerritorySelectionViewHolder {
        // Passes false for attaching to the parent, because RecyclerView adds the row view itself.
        return ListItemTerritorySelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).run {
            TerritorySelectionViewHolder(this, listener)
        }
    }

    companion object {
        /**
         * Rows match by id, so a territory keeps its identity across lists. Contents are compared
         * with equals on id, name and isSelected, so changing the selection rebinds only the rows
         * whose flag changed.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TerritorySelectionViewData>() {
            override fun areItemsTheSame(
                oldItem: TerritorySelectionViewData,
                newItem: TerritorySelectionViewData
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: TerritorySelectionViewData, newItem: TerritorySelectionViewData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
