/*
 * Shows the member's name, club and level in the loyalty details list, one text view each. A null
 * or empty value hides its view with GONE, so the remaining lines close up. A non-empty value sets
 * the text and makes the view visible again, which matters when a reused holder had it hidden. It
 * extends RecyclerView.ViewHolder directly, so the caller passes the three strings to this bind.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemBalanceProfileBinding

class LoyaltyDetailsListDetailDataViewHolder private constructor(val binding: LoyaltydetailsListitemBalanceProfileBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * For example, name "A", club null and level "" show only the name line.
     */
    fun bind(name: String?,
             club: String?,
             level: String?) {
        with(binding) {

            if (!name.isNullOrEmpty()) {
                loyaltyName.text = name
                loyaltyName.visibility = View.VISIBLE
            } else
                loyaltyName.visibility = View.GONE

            if (!club.isNullOrEmpty()) {
                loyaltyClub.text = club
                loyaltyClub.visibility = View.VISIBLE
            } else
                loyaltyClub.visibility = View.GONE

            if (!level.isNullOrEmpty()) {
                loyaltyLevel.text = level
                loyaltyLevel.visibility = View.VISIBLE
            } else
                loyaltyLevel.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyDetailsListDetailDataViewHolder {
            val binding = LoyaltydetailsListitemBalanceProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoyaltyDetailsListDetailDataViewHolder(binding)
        }
    }
}
