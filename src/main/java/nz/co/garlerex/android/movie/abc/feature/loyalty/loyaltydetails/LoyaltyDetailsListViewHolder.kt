/*
 * Sealed base for loyalty details rows; each subclass fills its views from one LoyaltyDetailsItem
 * through bind.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class LoyaltyDetailsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(viewData: LoyaltyDetailsItem)
}
