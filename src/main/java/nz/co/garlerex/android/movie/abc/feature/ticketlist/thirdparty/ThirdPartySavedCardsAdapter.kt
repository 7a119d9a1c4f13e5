/*
 * Shows saved third-party card numbers in a RecyclerView and passes the tapped row's card number
 * to the listener, but only while clicks are allowed. setItems swaps in the new list and then
 * diffs it against the old one, so the adapter only gets the changes that actually occurred. Each
 * bound row shows the divider only at position 0, and shows its progress bar while that card is
 * validating.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import nz.co.garlerex.android.movie.abc.feature.homepage.SimpleListItemDiffCallback

class ThirdPartySavedCardsAdapter(private val listener: ThirdPartySavedCardSelectedListener) : RecyclerView.Adapter<ThirdPartySavedCardViewHolder>() {

    private var savedCards = listOf<ThirdPartySavedCardListItem>()
    /**
     * This flag is read inside the click lambda when a tap happens, not when the row is bound, so
     * toggling it takes effect without rebinding rows.
     */
    private var isClickable = true

    override fun getItemCount() = savedCards.size

    fun setIsClickable(isClickable: Boolean) {
        this.isClickable = isClickable
    }

    fun setItems(newItems: List<ThirdPartySavedCardListItem>) {
        val oldItems = savedCards
        // The list is replaced before the diff is dispatched, so any rebinds the dispatched
        // notifications trigger read the new items.
        savedCards = newItems
        val diffCallback = SimpleListItemDiffCallback(oldItems, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ThirdPartySavedCardViewHolder, position: Int) {
        val savedCard = savedCards[position]
        holder.binding.root.setOnClickListener { if (isClickable) listener.select(savedCard.cardNumber) }
        holder.binding.dvDivider.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.binding.tvCardNumber.text = savedCard.cardNumber
        holder.binding.pbValidating.visibility = if (savedCard.isValidating) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThirdPartySavedCardViewHolder.create(parent)
}
