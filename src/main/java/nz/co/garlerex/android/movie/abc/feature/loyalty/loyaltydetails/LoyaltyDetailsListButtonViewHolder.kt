/*
 * Binds a button row of the loyalty details list: its label, its icon and a click that hands the
 * item to the OnMenuEntryClickListener passed to create.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.ViewGroup
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemButtonBinding

class LoyaltyDetailsListButtonViewHolder private constructor(val binding: LoyaltydetailsListitemButtonBinding, val listener: OnMenuEntryClickListener) : LoyaltyDetailsListViewHolder(binding.root) {

    override fun bind(item: LoyaltyDetailsItem) {
        // Items of any other type are ignored, so the views keep whatever they were last bound to.
        if (item is LoyaltyDetailsItemButton) {
            binding.loyaltybuttonLabel.text = item.label
            binding.loyaltybuttonIcon.setImageResource(item.iconResourceId)
            // The click listener is replaced on every bind, so a reused row reports the item it
            // currently shows.
            binding.root.setOnClickListener { listener.onEntryClicked(item) }
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMenuEntryClickListener): LoyaltyDetailsListButtonViewHolder {
            val binding = LoyaltydetailsListitemButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoyaltyDetailsListButtonViewHolder(binding,listener)
        }
    }
}
