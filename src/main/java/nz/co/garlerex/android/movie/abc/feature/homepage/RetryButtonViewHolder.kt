/*
 * Shows a retry row's message and, when showRetry is set, a button that calls onRetryClick.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import android.view.View
import nz.co.garlerex.android.movie.abc.databinding.ListHomePageRetryButtonItemBinding

class RetryButtonViewHolder(
    val binding: ListHomePageRetryButtonItemBinding,
    val listener: HomePageClickListener
) : HomePageViewHolder(binding.root) {

    fun bind(item: HomePageRetryItem) {
        binding.tvRetryMessage.text = item.message
        if (item.showRetry) {
            binding.btnRetry.visibility = View.VISIBLE
            binding.btnRetry.setOnClickListener {
                listener.onRetryClick()
            }
        } else {
            // GONE also frees the button's space. Holders are recycled, so the visibility must be
            // set in both branches.
            binding.btnRetry.visibility = View.GONE
        }
    }

}
