/*
 * Keeps its own copy of the suggested deals for a RecyclerView and builds one DealViewHolder per
 * row, each sharing the adapter's selection listener. Rows are bound by position, and setItems
 * replaces the whole list and then refreshes every row.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.selection

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal

class DealListAdapter(private val dealSelectionListener: DealSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<OrderSuggestedDeal>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The safe cast means a holder of any other type is left unbound, not failed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DealViewHolder)?.bind(items[position])
    }

    /**
     * Passing null empties the list, so the view shows no rows.
     */
    fun setItems(items: List<OrderSuggestedDeal>?) {
        this.items.clear()
        items?.let { this.items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealViewHolder {
        return DealViewHolder.create(parent, dealSelectionListener)
    }


    companion object {
        const val DEAL_LIST_STATE_KEY = "deal_list_stat_key"
    }
}
