/*
 * Adapter that maps each row's LoyaltyDetailsItemType to a view holder; update swaps the whole
 * list at once.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The loyalty details list: the member (or anonymous) header, then the menu entries.
 */
class LoyaltyDetailsAdapter(
    private var items: List<LoyaltyDetailsItem>,
    private val listener: OnMenuEntryClickListener
) : RecyclerView.Adapter<LoyaltyDetailsListViewHolder>() {

    fun update(items: List<LoyaltyDetailsItem>) {
        this.items = items
        // Redraws every row; no per-item changes are computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder turns it back with
     * values()[viewType], so both sides always agree within a run.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyDetailsListViewHolder =
        when (LoyaltyDetailsItemType.values()[viewType]) {
            LoyaltyDetailsItemType.TYPE_HEADER -> LoyaltyDetailsListProfileViewHolder.create(parent)
            LoyaltyDetailsItemType.TYPE_HEADER_ANONYMOUS -> LoyaltyDetailsListAnonymousProfileViewHolder.create(parent)
            LoyaltyDetailsItemType.TYPE_BUTTON -> LoyaltyDetailsListButtonViewHolder.create(parent, listener)
            LoyaltyDetailsItemType.TYPE_MENU_ENTRY -> LoyaltyDetailsListMenuEntryViewHolder.create(parent, listener)
        }

    /**
     * Binding goes through the base holder's bind, using the item whose type chose that holder.
     */
    override fun onBindViewHolder(holder: LoyaltyDetailsListViewHolder, position: Int) = holder.bind(items[position])
}
