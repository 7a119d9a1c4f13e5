/*
 * Wraps an inflated saved-card row for a RecyclerView. Unlike the selected-ticket holder, it sets
 * no listener, so each bind must fill in the card data.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.ThirdPartySavedCardBinding

class ThirdPartySavedCardViewHolder private constructor(
    val binding: ThirdPartySavedCardBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): ThirdPartySavedCardViewHolder {
            val binding =
                ThirdPartySavedCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ThirdPartySavedCardViewHolder(binding)
        }
    }
}
