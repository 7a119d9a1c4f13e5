/*
 * Feeds reward view data into a RecyclerView through ListAdapter, which diffs each submitted list
 * using the callback below; every holder it creates shares the one listener passed in.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import nz.co.garlerex.android.movie.abc.databinding.ListItemLoyaltyRewardBinding

class LoyaltyRewardsAdapter(private val listener: LoyaltyRewardsListener)
    : ListAdapter<LoyaltyRewardViewData, LoyaltyRewardViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LoyaltyRewardViewData>() {

            // Rows are matched by recognition ID, so a reward keeps its row across list updates.
            override fun areItemsTheSame(oldItem: LoyaltyRewardViewData, newItem: LoyaltyRewardViewData): Boolean {
                return oldItem.recognitionId == newItem.recognitionId
            }

            // Data-class equality compares every field, so any change rebinds the row.
            override fun areContentsTheSame(oldItem: LoyaltyRewardViewData, newItem: LoyaltyRewardViewData): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: LoyaltyRewardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyRewardViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = ListItemLoyaltyRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return LoyaltyRewardViewHolder(binding, listener)
    }
}
