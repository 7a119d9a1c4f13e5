/*
 * Turns a list of order-summary row models into RecyclerView rows. Each model's RowType ordinal is
 * used as the view type. onCreateViewHolder uses it to pick a layout binding, and onBindViewHolder
 * uses it to cast the holder and model to matching classes before binding. Header, concession,
 * comment and message rows all receive the same controller. update replaces the whole list and
 * redraws it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowCommentBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowConcessionBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowMessageBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowSectionBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTicketsBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTitleBinding
import nz.co.garlerex.android.movie.abc.databinding.OrdersummaryRowTotalsBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModel.RowType

/**
 * update replaces items as a whole. Each entry's runtime class must match its type, or the model
 * casts in onBindViewHolder throw ClassCastException.
 */
class OrderSummaryAdapter(
    var items: List<OrderSummaryRowModel>,
    val controller: OrderSummaryViewController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The enum ordinal is the view type, so holders are only recycled between rows of the same
     * RowType. For example, a row whose type has ordinal 3 only reuses holders built for ordinal
     * 3.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any ordinal not listed falls through to the separator layout, which is inflated directly
        // rather than through a generated binding class.
        return when (viewType) {
            RowType.HEADER.ordinal -> buildHeaderVH(inflater, parent)
            RowType.TICKET.ordinal -> buildTicketVH(inflater, parent)
            RowType.SECTION.ordinal -> buildSectionVH(inflater, parent)
            RowType.CONCESSION.ordinal -> buildConcessionVH(inflater, parent)
            RowType.COMMENT.ordinal -> buildCommentVH(inflater, parent)
            RowType.MESSAGE.ordinal -> buildMessageVH(inflater, parent)
            // OTHER rows are built from the totals layout binding.
            RowType.OTHER.ordinal -> buildOtherVH(inflater, parent)
            else -> buildSeparatorVH(inflater, parent)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemViewType came from getItemViewType, so the holder cast matches the row's
        // type, while the model cast still needs the matching subclass. Separator rows match no
        // branch and get no data bound.
        when (holder.itemViewType) {
            RowType.HEADER.ordinal -> (holder as OrderSummaryHeaderViewHolder).bind(items[position] as OrderSummaryRowModelHeader, controller)
            RowType.TICKET.ordinal -> (holder as OrderSummaryTicketViewHolder).bind(items[position] as OrderSummaryRowModelTicket)
            RowType.SECTION.ordinal -> (holder as OrderSummarySectionViewHolder).bind(items[position] as OrderSummaryRowModelSection)
            RowType.CONCESSION.ordinal -> (holder as OrderSummaryConcessionViewHolder).bind(items[position] as OrderSummaryRowModelConcession, controller)
            // Comment and message rows receive only the controller; their model entry is never
            // read.
            RowType.COMMENT.ordinal -> (holder as OrderSummaryCommentViewHolder).bind(controller)
            RowType.MESSAGE.ordinal -> (holder as OrderSummaryMessageViewHolder).bind(controller)
            RowType.OTHER.ordinal -> (holder as OrderSummaryOtherViewHolder).bind(items[position] as OrderSummaryRowModelOther)
        }
    }

    /**
     * No diff between the old and new lists is computed, so notifyDataSetChanged makes
     * RecyclerView rebind every visible row without change animations.
     */
    fun update(items: List<OrderSummaryRowModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * attachToParent is false in every builder because RecyclerView attaches rows itself. parent
     * is still passed so the root's layout params are resolved against it.
     */
    private fun buildHeaderVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryHeaderViewHolder {
        return OrderSummaryHeaderViewHolder(OrdersummaryRowTitleBinding.inflate(inflater, parent, false))
    }

    private fun buildTicketVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryTicketViewHolder {
        return OrderSummaryTicketViewHolder(OrdersummaryRowTicketsBinding.inflate(inflater, parent, false))
    }

    private fun buildSectionVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummarySectionViewHolder {
        return OrderSummarySectionViewHolder(OrdersummaryRowSectionBinding.inflate(inflater, parent, false))
    }

    private fun buildSeparatorVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummarySeparatorViewHolder {
        return OrderSummarySeparatorViewHolder(inflater.inflate(R.layout.ordersummary_row_separator, parent, false))
    }

    private fun buildConcessionVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryConcessionViewHolder {
        return OrderSummaryConcessionViewHolder(OrdersummaryRowConcessionBinding.inflate(inflater, parent, false))
    }

    private fun buildCommentVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryCommentViewHolder {
        return OrderSummaryCommentViewHolder(OrdersummaryRowCommentBinding.inflate(inflater, parent, false))
    }

    private fun buildMessageVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryMessageViewHolder {
        return OrderSummaryMessageViewHolder(OrdersummaryRowMessageBinding.inflate(inflater, parent, false))
    }

    private fun buildOtherVH(inflater: LayoutInflater, parent: ViewGroup): OrderSummaryOtherViewHolder {
        return OrderSummaryOtherViewHolder(OrdersummaryRowTotalsBinding.inflate(inflater, parent, false))
    }
}
