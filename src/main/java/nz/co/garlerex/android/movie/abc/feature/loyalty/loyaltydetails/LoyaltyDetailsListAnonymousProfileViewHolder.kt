/*
 * Inflates the anonymous-profile row of the loyalty details list and loads its icon once, when the
 * holder is created. The empty bind leaves the row unchanged, so the row looks the same whatever
 * item it is bound to.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemProfileAnonBinding

class LoyaltyDetailsListAnonymousProfileViewHolder private constructor(val binding: LoyaltydetailsListitemProfileAnonBinding) : LoyaltyDetailsListViewHolder(binding.root) {

    override fun bind(item: LoyaltyDetailsItem) {

    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyDetailsListAnonymousProfileViewHolder {
            val binding = LoyaltydetailsListitemProfileAnonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val theme = parent.context.theme
            // Reads the loyaltydetailsImage attribute from the parent's theme; getResourceId falls
            // back to the light loyalty image when the theme leaves it unset.
            val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.loyaltydetailsImage))
            Picasso
                .with(parent.context)
                .load(typedArray.getResourceId(0, R.drawable.loyalty_image_light))
                .transform(ProfileImageTransformation())
                .into(binding.loyaltyIcon)
            // The resource id is read while the Picasso request is built, before this line, so the
            // array can be recycled here.
            typedArray.recycle()
            return LoyaltyDetailsListAnonymousProfileViewHolder(binding)
        }
    }
}
