/*
 * Supplies a RecyclerView with the ticket screen's rows. Each item's type ordinal picks the holder
 * that onCreateViewHolder builds, and onBindViewHolder casts both holder and item to bind them.
 * refresh swaps in a new list and has DiffUtil dispatch the change notifications. When only a
 * ticket quantity or counter selection changed, the diff callback returns a set of flag ints, and
 * the payload overload of onBindViewHolder uses those flags to rebind just those holders.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import java.security.InvalidParameterException

import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder

/**
 * The view model and voucher listener are used only when creating holders.
 */
class TicketListAdapter(private val viewModel: TicketListViewModel, private val voucherAddedListener: VoucherAddedListener) : RecyclerView.Adapter<ViewHolder>() {

    private var ticketListData: List<TicketListItem> = emptyList()

    override fun getItemCount() = ticketListData.size

    /**
     * Both when blocks below compare against enum ordinals. An item's type must match its
     * subclass, or the casts in binding throw ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = ticketListData[position].type.ordinal

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TicketListItemType.VIEW_TYPE_NORMAL_TICKET.ordinal -> (holder as NormalTicketViewHolder).bindToTicketType(ticketListData[position] as TicketListItemTicket)
            TicketListItemType.VIEW_TYPE_TEASER_TICKET.ordinal -> (holder as NormalTicketViewHolder).bindToTicketType(ticketListData[position] as TicketListItemTeaserTicket)
            TicketListItemType.VIEW_TYPE_TICKET_HEADER.ordinal -> (holder as TicketSelectionHeadingViewHolder).bind(ticketListData[position] as TicketListItemTicketHeader)
            // Accessibility rows carry no data, so nothing is bound.
            TicketListItemType.VIEW_TYPE_ACCESSIBILITY.ordinal -> {}
            TicketListItemType.VIEW_TYPE_THIRD_PARTY_TICKET.ordinal -> (holder as ThirdPartyTicketSelectionViewHolder).bind(ticketListData[position] as TicketListItemThirdPartyTicket)
            TicketListItemType.VIEW_TYPE_VOUCHER_ENTRY_ITEM.ordinal -> (holder as VoucherInputViewHolder).bind(ticketListData[position] as TicketListItemVoucherEntryForm)
            TicketListItemType.VIEW_TYPE_TICKET_COUNTER.ordinal -> (holder as TicketCounterViewHolder).bind(ticketListData[position] as TicketListItemTicketCounter)
            else -> {
                // Reached for any ordinal without a branch here, such as a newly added enum entry.
                throw InvalidParameterException("Unknown view type")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            TicketListItemType.VIEW_TYPE_NORMAL_TICKET.ordinal -> NormalTicketViewHolder.create(parent, viewModel)
            TicketListItemType.VIEW_TYPE_TICKET_HEADER.ordinal -> TicketSelectionHeadingViewHolder.create(parent)
            TicketListItemType.VIEW_TYPE_ACCESSIBILITY.ordinal -> AccessibilityInfoViewHolder.create(parent)
            TicketListItemType.VIEW_TYPE_THIRD_PARTY_TICKET.ordinal -> ThirdPartyTicketSelectionViewHolder.create(parent, viewModel)
            TicketListItemType.VIEW_TYPE_VOUCHER_ENTRY_ITEM.ordinal -> VoucherInputViewHolder.create(parent, viewModel, voucherAddedListener)
            TicketListItemType.VIEW_TYPE_TICKET_COUNTER.ordinal -> TicketCounterViewHolder.create(parent)
            // Teaser rows reuse the normal ticket holder, matching the bind branch above.
            TicketListItemType.VIEW_TYPE_TEASER_TICKET.ordinal -> NormalTicketViewHolder.create(parent, viewModel)
            else -> {
                throw InvalidParameterException("Unknown view type")
            }
        }
    }

    fun refresh(newTicketTypes: List<TicketListItem>) {
        val oldList = ticketListData
        ticketListData = newTicketTypes
        // The field is replaced before dispatching because the notify calls can trigger binds that
        // read ticketListData. The callback takes the new list first, then the old one.
        DiffUtil.calculateDiff(TicketTypeDiffUtilCallback(newTicketTypes, oldList)).dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // Full bind first, then apply any partial payload updates
        super.onBindViewHolder(holder, position, payloads)
        // The list may hold more than one flag set when several changes reach one position before
        // it is rebound.
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                (payload as? Set<*>)?.forEach { payloadItem ->
                    when (payloadItem) {
                        PAYLOAD_TICKET_STEPPER_CHANGE -> {
                            // The stepper flag is only produced when both items are
                            // TicketListItemTicket, so this cast matches getChangePayload.
                            val ticketData = ticketListData[position] as TicketListItemTicket
                            (holder as? NormalTicketViewHolder)?.bindToTicketType(ticketData)
                        }
                        PAYLOAD_TICKET_COUNTER_CHANGE -> {
                            val ticketData = ticketListData[position] as TicketListItemTicketCounter
                            (holder as? TicketCounterViewHolder)?.bind(ticketData)
                        }
                        else -> {
                            // An unknown flag, or a payload that is not a Set, falls back to the
                            // base bind and stops processing the remaining payloads.
                            super.onBindViewHolder(holder, position, payloads)
                            return
                        }
                    }
                } ?: kotlin.run {
                    super.onBindViewHolder(holder, position, payloads)
                    return
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        private const val PAYLOAD_TICKET_STEPPER_CHANGE = 1_000
        private const val PAYLOAD_TICKET_COUNTER_CHANGE = 2_000
    }

    /**
     * The constructor takes the new list first and the old list second, the reverse of DiffUtil's
     * old/new parameter order.
     */
    inner class TicketTypeDiffUtilCallback(private val newItems: List<TicketListItem>, private val oldItems: List<TicketListItem>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newItems[newItemPosition]
            val oldItem = oldItems[oldItemPosition]

            // Each item class decides through isItemTheSame which rows count as the same row
            // across refreshes.
            return newItem.isItemTheSame(oldItem)
        }

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = newItems[newItemPosition] == oldItems[oldItemPosition]

        /**
         * Example: a ticket whose quantity goes from 1 to 2 yields {1000}, and a counter whose
         * numSelectedTickets goes from 3 to 4 yields {2000}. Any other changed row leaves the set
         * empty, so the base method's null is returned and the row gets a full bind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val newItem = newItems[newItemPosition]
            val oldItem = oldItems[oldItemPosition]
            val outputPayloadSet = mutableSetOf<Int>()
            var outputPayload: Any? = null

            if (oldItem is TicketListItemTicket && newItem is TicketListItemTicket) {
                if (oldItem.quantity != newItem.quantity) {
                    outputPayloadSet.add(PAYLOAD_TICKET_STEPPER_CHANGE)
                }
            }
            if (oldItem is TicketListItemTicketCounter && newItem is TicketListItemTicketCounter) {
                if (oldItem.numSelectedTickets != newItem.numSelectedTickets) {
                    outputPayloadSet.add(PAYLOAD_TICKET_COUNTER_CHANGE)
                }
            }
            if (outputPayloadSet.isNotEmpty()) {
                outputPayload = outputPayloadSet
            }

            return outputPayload ?: super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }
}
