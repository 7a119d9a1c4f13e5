/*
 * Shows a booking confirmation as one RecyclerView list of mixed row models. setModels replaces
 * the held list and redraws it. For each position, getItemViewType maps the model's runtime type
 * to an integer view type. onCreateViewHolder turns that type into a layout through
 * viewTypeToLayoutMap and builds an ItemViewHolder, and onBindViewHolder hands the model at that
 * position to the holder's bind. The view type constants are the shared key between these steps,
 * so a new row kind needs both a branch in getItemViewType and an entry in the map.
 */
package nz.co.garlerex.android.movie.abc.adapters.booking.confirmation

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.base.ItemViewHolder
import nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingFeeViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingSectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingTotalViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationCollapsedViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaUnallocatedSeatsViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingDetailConcessionViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.SimpleBookingCinemaInformationViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.TicketsViewModel

/**
 * Every row uses an ItemViewHolder; what a row looks like is decided only by the layout chosen for
 * its view type.
 */
class BookingConfirmationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids; each is both a return value of getItemViewType and a key into
     * viewTypeToLayoutMap, so the values must stay distinct.
     */
    companion object {
        const val CINEMA_INFORMATION: Int = 0
        const val PICKUP_INFORMATION: Int = 1
        const val CONCESSION_INFORMATION: Int = 2
        const val LINKED_CONCESSION_BOOKING: Int = 3
        const val SECTION_HEADER: Int = 4
        const val TICKETS: Int = 5
        const val BOOKING_FEE: Int = 6
        const val UNALLOCATED_SEAT: Int = 7
        const val PRIMARY_INFO: Int = 8
        const val LINKED_TICKET_BOOKING: Int = 9
        const val TRACKING_ORDER: Int = 10
        const val CINEMA_INFORMATION_COLLAPSED: Int = 11
        const val BOOKING_TOTAL_VIEW: Int = 12
        const val CINEMA_INFORMATION_SIMPLE: Int = 13
        const val BOOKING_FEE_ALTERNATE: Int = 14

        /**
         * Holds an entry for all fifteen ids above; an id returned by getItemViewType but missing
         * here would fail later in onCreateViewHolder. SECTION_HEADER is returned for two model
         * types, so both render with the same layout.
         */
        val viewTypeToLayoutMap: HashMap<Int, Int> = hashMapOf(
                PICKUP_INFORMATION to R.layout.booking_detail_pickup_number,
                CONCESSION_INFORMATION to R.layout.concession_detail_row_summary,
                TICKETS to R.layout.booking_detail_tickets,
                BOOKING_FEE to R.layout.booking_detail_booking_fee,
                BOOKING_FEE_ALTERNATE to R.layout.booking_detail_booking_fee_alt,
                UNALLOCATED_SEAT to R.layout.booking_detail_cinema_unallocated_seats,
                PRIMARY_INFO to R.layout.booking_detail_primary_info,
                SECTION_HEADER to R.layout.booking_detail_section_header,
                LINKED_CONCESSION_BOOKING to R.layout.booking_info_linked_concession_card_view,
                LINKED_TICKET_BOOKING to R.layout.booking_info_linked_ticket_card_view,
                CINEMA_INFORMATION to R.layout.booking_detail_cinema_information_2,
                CINEMA_INFORMATION_SIMPLE to R.layout.booking_detail_cinema_information_simple,
                TRACKING_ORDER to R.layout.booking_detail_tracking_order,
                CINEMA_INFORMATION_COLLAPSED to R.layout.booking_detail_cinema_information_collapsed,
                BOOKING_TOTAL_VIEW to R.layout.layout_summary_total
        )
    }

    /**
     * Untyped so any row model fits, but only models matched in getItemViewType can actually be
     * shown.
     */
    private val items: MutableList<Any> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The first matching branch wins, so a model that is both a
        // CinemaInformationCollapsedViewModel and a CinemaInformationViewModel gets the collapsed
        // layout. BookingFeeViewModel picks between two layouts by its isAlternate flag, and any
        // unmatched model throws while the list lays out.
        return when (item) {
            is CinemaInformationCollapsedViewModel -> CINEMA_INFORMATION_COLLAPSED
            is CinemaInformationViewModel -> CINEMA_INFORMATION
            is IBookingDetailConcessionViewModel -> CONCESSION_INFORMATION
            is PickupViewModel -> PICKUP_INFORMATION
            is ISectionHeadingRowViewModel -> SECTION_HEADER
            is TicketsViewModel -> TICKETS
            is BookingFeeViewModel -> if (item.isAlternate()) BOOKING_FEE_ALTERNATE else BOOKING_FEE
            is CinemaUnallocatedSeatsViewModel -> UNALLOCATED_SEAT
            is PrimaryInfoViewModel -> PRIMARY_INFO
            is LinkedConcessionBookingViewModel -> LINKED_CONCESSION_BOOKING
            is LinkedTicketBookingViewModelImpl -> LINKED_TICKET_BOOKING
            is BookingSectionHeadingRowViewModel -> SECTION_HEADER
            is BookingPrepareStatusViewModel -> TRACKING_ORDER
            is BookingTotalViewModel -> BOOKING_TOTAL_VIEW
            is SimpleBookingCinemaInformationViewModel -> CINEMA_INFORMATION_SIMPLE
            else -> throw IllegalArgumentException("Unsupported position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check smart-casts the holder so bind can be called; a holder of any other type
        // is rejected with an exception.
        if (holder !is ItemViewHolder<*>) {
            throw IllegalArgumentException("Unsupported viewType: $holder")
        }

        // The model is passed untyped; it suits the holder because getItemViewType chose the
        // holder's layout from this same model.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Guards the non-null assertion below, so an unknown id fails with the id in the message
        // rather than with a null pointer error.
        if (!viewTypeToLayoutMap.containsKey(viewType)) {
            throw IllegalArgumentException("Unsupported viewType: $viewType")
        }

        // The view type is passed along with its layout resource.
        return ItemViewHolder.create(parent, viewTypeToLayoutMap[viewType]!!, viewType)
    }

    /**
     * Copies the given models into the adapter's own list, so later changes to newItems do not
     * reach the adapter; an empty list clears every row.
     */
    fun setModels(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        // Rebinds every row, because no per-item difference is computed.
        notifyDataSetChanged()
    }
}
