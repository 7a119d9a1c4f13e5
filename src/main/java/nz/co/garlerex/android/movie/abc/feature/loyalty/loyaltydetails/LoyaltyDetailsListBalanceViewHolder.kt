/*
 * Fills the balance row of the loyalty details list in one of two forms. bind takes a
 * LoyaltyDetailsViewDataBalance, and bindGiftCard takes a plain gift card balance string. The
 * class extends RecyclerView.ViewHolder directly rather than LoyaltyDetailsListViewHolder, so the
 * caller must choose which method to call. Rows are reused, so both methods set the visibility of
 * the views that the other form changes.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsListitemBalanceBinding

class LoyaltyDetailsListBalanceViewHolder private constructor(val binding: LoyaltydetailsListitemBalanceBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * bottomPadding is applied only when it is positive; at 0 or below, the padding from the
     * layout or from an earlier bind stays. isLast only affects the small divider.
     */
    fun bind(item: LoyaltyDetailsViewDataBalance, bottomPadding: Int, isLast: Boolean) {
        with(binding) {
            balanceCurrency.text = item.currency

            if (item.alternateValue != null) {
                balanceAlternateValue.text = item.alternateValue
                balanceAlternateValue.visibility = View.VISIBLE
            } else
                balanceAlternateValue.visibility = View.GONE

            if (item.expiring != null) {
                balanceExpiring.text = item.expiring
                balanceExpiring.visibility = View.VISIBLE
            } else
                balanceExpiring.visibility = View.GONE

            balanceValue.text = item.value

            balanceIcon.setImageResource(R.drawable.ic_payment)
            if(item.isDefault) {
                balanceIcon.visibility = View.VISIBLE
                // The small divider shows only for a default balance with no expiry text that is
                // not the last row. For example, default, expiring null and isLast false give
                // VISIBLE, while any expiry text or isLast true gives GONE.
                if (item.expiring == null && !isLast)
                    dividerSmall.visibility = View.VISIBLE
                else
                    dividerSmall.visibility = View.GONE
            } else{
                dividerSmall.visibility = View.GONE
                // INVISIBLE keeps the icon's space in the layout, so the text does not shift for
                // non-default balances.
                balanceIcon.visibility = View.INVISIBLE
            }
            if (bottomPadding > 0)
                clBalance.setPadding(0, 0, 0, bottomPadding)

            // These views belong to the gift card form; hiding them undoes an earlier bindGiftCard
            // on a reused holder.
            dividerBig.visibility = View.GONE
            balanceGiftCardLabel.visibility = View.GONE
        }
    }

    /**
     * Shows only the card balance, with the gift card icon, the big divider and the label; the
     * currency and expiry texts are hidden.
     */
    fun bindGiftCard(cardBalance: String){
        with(binding) {
            balanceCurrency.visibility = View.GONE
            balanceExpiring.visibility = View.GONE
            balanceValue.text = cardBalance

            //gift card specific
            balanceIcon.setImageResource(R.drawable.ic_payment_giftcard)
            dividerSmall.visibility = View.GONE
            dividerBig.visibility = View.VISIBLE
            balanceGiftCardLabel.visibility = View.VISIBLE
        }
    }
    companion object {
        fun create(parent: ViewGroup): LoyaltyDetailsListBalanceViewHolder {
            val binding = LoyaltydetailsListitemBalanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LoyaltyDetailsListBalanceViewHolder(binding)
        }
    }
}
