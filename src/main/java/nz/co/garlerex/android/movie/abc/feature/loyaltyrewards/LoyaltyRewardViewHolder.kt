/*
 * Binds one reward's view data to a list row: it sets the data-binding variable, picks the
 * remaining chip's text and colour, hides empty price info, and forwards row taps to the listener
 * by recognition ID.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ListItemLoyaltyRewardBinding
import nz.co.garlerex.android.movie.abc.ui.views.setRewardItemRemainingText

class LoyaltyRewardViewHolder(val binding: ListItemLoyaltyRewardBinding,
                              val listener: LoyaltyRewardsListener)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewData: LoyaltyRewardViewData) {
        binding.viewData = viewData

        // Remaining tag show how many days the reward have until it expire
        if (viewData.numberOfDaysRemaining != null) {
            // Days take priority over items: 0 gives the today text, 1 gives the tomorrow text,
            // and any other count is formatted into the days string, so 5 gives the days text with
            // 5.
            val strDaysRemaining = when (viewData.numberOfDaysRemaining) {
                0 -> binding.root.resources.getString(R.string.loyalty_rewards_expiry_tag_today)
                1 -> binding.root.resources.getString(R.string.loyalty_rewards_expiry_tag_tomorrow)
                else -> binding.root.resources.getString(R.string.loyalty_rewards_expiry_tag_days, viewData.numberOfDaysRemaining)
            }

            // Resolves the theme attribute with resolveRefs true, so resourceId names the colour
            // resource that is passed to the chip.
            val value = TypedValue()
            binding.root.context.theme.resolveAttribute(R.attr.RewardDaysLeftColor, value, true)
            binding.chip.text = strDaysRemaining
            binding.chip.setChipBackgroundColorResource(value.resourceId)
            binding.chip.visibility = View.VISIBLE
        } else if (viewData.numberOfItemsRemaining != null) {
            // Remaining chips show how many items the reward have until it run out

            binding.chip.setRewardItemRemainingText(viewData.numberOfItemsRemaining)
            binding.chip.visibility = View.VISIBLE
        } else {
            // Every branch sets visibility explicitly because a recycled holder keeps whatever the
            // previous item left.
            binding.chip.visibility = View.GONE
        }

        binding.rewardDetailInfo.text = viewData.price
        binding.rewardDetailInfo.visibility = if (viewData.price.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // A new listener is set on each bind, so a recycled row reports the current item's ID.
        binding.root.setOnClickListener {
            listener.onRewardsClicked(viewData.recognitionId)
        }
    }
}
