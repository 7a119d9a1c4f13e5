/*
 * Shows the tickets already chosen against third-party cards as a nested list inside a ticket-type
 * row. setSelectedTickets replaces the whole list and lets DiffUtil work out row inserts and
 * removals against the previous one. Each row holder is created with the outer row holder as its
 * listener.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ThirdPartyTicketListAdapter(val listener: ThirdPartyTicketSelectionViewHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   /**
    * Replaced as a whole on each update and never mutated in place, so the old list stays intact
    * while DiffUtil compares it.
    */
   private var thirdPartyTicketList = listOf<ThirdPartyTicketModel>()

   fun setSelectedTickets(tickets: List<ThirdPartyTicketModel>) {

        val oldList = thirdPartyTicketList
        // Keeps shallow copies, so the adapter holds its own model objects while the Ticket inside
        // each one is still shared with the caller.
        this.thirdPartyTicketList = tickets.map { it.copy() }

        // Arguments go new list first, then old, matching the callback's constructor. Swapping
        // them would dispatch inverted updates.
        val diffUtilCallback = ThirdPartyTicketDiffUtilCallback(thirdPartyTicketList, oldList)
        // Runs on the calling thread. Equality is used for both checks, so a model whose price
        // changes counts as one removal plus one insertion, not as a change.
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return SelectedThirdPartyTicketViewHolder.create(parent, listener)
    }

    override fun getItemCount(): Int {
        return thirdPartyTicketList.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is SelectedThirdPartyTicketViewHolder -> {
                holder.binding.model = thirdPartyTicketList[position]
            }
        }

    }

   inner class ThirdPartyTicketDiffUtilCallback(val newItems: List<ThirdPartyTicketModel>,
                                            val oldItems: List<ThirdPartyTicketModel>): DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newItems[newItemPosition] == oldItems[oldItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newItems[newItemPosition] == oldItems[oldItemPosition]
        }
    }
}
