/*
 * Adds insets around ticket-counter rows in a RecyclerView whose adapter is a TicketListAdapter.
 * Each such row gets equal side margins, a bottom margin when any entry in the list is a normal,
 * teaser or third-party ticket, and a top margin when the row just before it is the accessibility
 * item. Rows of other view types, or lists with another adapter, keep outRect as given.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R

class TicketListItemMarginDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val holder = parent.getChildViewHolder(view)
        // Views with no adapter position, both now and before a pending change, have no index to
        // find neighbours from, so they get no offsets.
        if (holder.adapterPosition == RecyclerView.NO_POSITION
            && holder.oldPosition == RecyclerView.NO_POSITION
        ) {
            return
        }

        val adapter = parent.adapter
        // With any other adapter type the cast yields null, the let block is skipped and no
        // offsets are set.
        val itemAdapter = adapter as? TicketListAdapter

        itemAdapter?.let {
            val itemViewType = holder.itemViewType

            if (itemViewType == TicketListItemType.VIEW_TYPE_TICKET_COUNTER.ordinal) {
                // Index of the row just above: a counter at position 3 checks position 2, while a
                // counter at position 0 gives -1, which matches no view type ordinal, so no top
                // margin is added.
                val ticketPosition = parent.getChildAdapterPosition(view) - 1
                val preTicketViewType = if (ticketPosition >= 0) {
                    itemAdapter.getItemViewType(ticketPosition)
                } else {
                    -1
                }

                /* Generate a list of view types for all the items */
                val childViewTypeList = mutableListOf<Int>()
                // Every item is scanned on each call, so the work grows with list size for each
                // counter row laid out.
                for (i in 0 until itemAdapter.itemCount) {
                    childViewTypeList.add(itemAdapter.getItemViewType(i))
                }

                /* Set the side margins from dimension resources */
                outRect.left = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                outRect.right = parent.resources.getDimensionPixelSize(R.dimen.default_space)

                var isComplianceShow = false
                if (childViewTypeList.isNotEmpty()) {
                    for (viewType in childViewTypeList) {
                        if (viewType == TicketListItemType.VIEW_TYPE_NORMAL_TICKET.ordinal
                            || viewType == TicketListItemType.VIEW_TYPE_TEASER_TICKET.ordinal
                            || viewType == TicketListItemType.VIEW_TYPE_THIRD_PARTY_TICKET.ordinal
                        ) {
                            isComplianceShow = true
                            // One ticket of these types is enough to add the bottom margin, so the
                            // scan stops at the first match.
                            break
                        }
                    }
                }

                /* Set the footer space if the list contains any ticket */
                if (isComplianceShow) {
                    outRect.bottom = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                }

                /* Set the header space if the previous item is the accessibility item */
                if (preTicketViewType == TicketListItemType.VIEW_TYPE_ACCESSIBILITY.ordinal) {
                    outRect.top = parent.resources.getDimensionPixelSize(R.dimen.default_space)
                }
            }
        }
    }
}
