/*
 * Binds a menu entry row of the loyalty details list. It sets the icon, the label, a view id and a
 * small divider taken from the item, plus a click that passes the item to the
 * OnMenuEntryClickListener given to create. Items that are not LoyaltyDetailsItemMenuEntry are
 * ignored.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemMenuitemBinding

class LoyaltyDetailsListMenuEntryViewHolder private constructor(val binding: LoyaltydetailsListitemMenuitemBinding, val listener: OnMenuEntryClickListener) : LoyaltyDetailsListViewHolder(binding.root) {

    override fun bind(item: LoyaltyDetailsItem) {
        if (item is LoyaltyDetailsItemMenuEntry) {
            binding.menuentryIcon.setImageResource(item.iconResourceId)
            binding.menuentryText.text = item.menuEntryLabel
            binding.root.setOnClickListener { listener.onEntryClicked(item) }
            // The root view takes the item's viewId, so a reused row changes its id on each bind.
            binding.root.id = item.viewId
            // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
            // with or without it.
            if (item.showDivider)
                binding.dividerSmall.visibility = View.VISIBLE
            else
                binding.dividerSmall.visibility = View.INVISIBLE

            // Remove the tint for Notifications. This is the only item to get this treatment
            if(item.entry is LoyaltyDetailsViewDataAction.Notifications) {
                // Passing null removes the tint list, so the icon is drawn in its own colours.
                ImageViewCompat.setImageTintList(binding.menuentryIcon, null)
            }

        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnMenuEntryClickListener): LoyaltyDetailsListMenuEntryViewHolder {
            val binding = LoyaltydetailsListitemMenuitemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoyaltyDetailsListMenuEntryViewHolder(binding,listener)
        }
    }
}
