/*
 * Handles the seat-first ordering path, where seats are chosen before tickets. getSeatMap and
 * isSeatFirstOrderingEnabled prepare the screen. setSeats creates an order and reserves the chosen
 * seats. setTickets then pairs each ticket with one of the selected seats, saves the pairs, and
 * passes the updated order through order state, discounts and deals. Cinema, session IDs and
 * selected seats all come from the shared orderState. setTickets fails if orderState holds no
 * selected seats.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepository
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepository
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.DiscountsRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.utils.getAllDiscounts
import timber.log.Timber
import unnamed.SelectedSeat

class SeatFirstOrderServiceImpl @Inject constructor(
    private val seatMapRepository: SeatMapRepository,
    private val uiFlowSettings: UiFlowSettings,
    private val ticketingSettings: TicketingSettings,
    private val orderState: OrderState,
    private val sessionData: SessionData,
    private val seatFirstRepository: OrdersRepository,
    private val orderStateService: OrderStateService,
    private val dealRepository: DealRepository,
    private val discountsRepository: DiscountsRepository,
    private val featureManager: FeatureManager
) : SeatFirstOrderService {

    /**
     * Emits the seat layout together with ticketingSettings.maxTicketsAllowed, so the caller gets
     * the selection cap in the same result.
     */
    override fun getSeatMap() =
        seatMapRepository.getSeatLayout(orderState.cinemaId, orderState.indexingSessionId, orderState.ticketingSessionId)
            .map { Pair(it, ticketingSettings.maxTicketsAllowed) }

    /**
     * The result is true only when the LOYALTY_SESSION_TOKEN feature is on, the session is found,
     * it uses allocated seating, and the settings enable seat-first ordering. Every other case
     * falls through to false.
     */
    override fun isSeatFirstOrderingEnabled(sessionId: String) =
        featureManager.getFeature(FeatureManager.FeatureType.LOYALTY_SESSION_TOKEN)
            .map { enabled ->
                if (enabled) {
                    val session = sessionData.getSessionForId(sessionId)

                    if (session != null && session.isAllocatedSeating && uiFlowSettings.enableSeatFirstOrdering()) {
                        return@map true
                    }
                }

                false
            }

    /**
     * The order must exist before seats are set, so setSeats only runs after createOrder
     * completes. The order it returns is then written into order state.
     */
    override fun setSeats(seats: List<Seat>): Completable =
        seatFirstRepository
            .createOrder(orderState.cinemaId)
            .andThen(seatFirstRepository.setSeats(seats, orderState.ticketingSessionId))
            .flatMapCompletable(orderStateService::updateOrderState)

    /**
     * Walks the seats in list order and collects those whose area category matches the ticket's,
     * stopping once totalNumberOfTickets are gathered. It returns null if too few match. For
     * example, a package needing 2 seats with only one matching seat gives null.
     */
    private fun getSeatsForPackageTicket(allSeats: List<Seat>, ticket: Ticket): List<Seat>? {
        val numberOfSeatsRequired = ticket.type.totalNumberOfTickets()
        val seats = mutableListOf<Seat>()
        for (seat in allSeats) {
            if (seat.areaCategoryCode == ticket.type.areaCategoryCode) {
                seats.add(seat)
            }

            if (seats.size == numberOfSeatsRequired) break
        }

        return if (seats.size != numberOfSeatsRequired) null else seats
    }

    /**
     * defer reads orderState.selectedSeats at subscription time rather than when the Completable
     * is built.
     */
    override fun setTickets(tickets: List<Ticket>): Completable =
        Single
            .defer {
                val selectedSeats = orderState.selectedSeats.selectedSeats
                if (selectedSeats == null) {
                    Single.error(IllegalStateException())
                } else {
                    // A mutable pool of seats, so each seat handed to a ticket can be removed and
                    // never reused.
                    val seatsLeft = selectedSeats.map { it.toDomain() }.toMutableList()
                    val ticketSeatMap = mutableListOf<Pair<Ticket, List<Seat>>>()
                    // Tickets are served greedily in list order. For example, with two tickets in
                    // category A and seats A1 and A2, the first ticket gets A1, A1 leaves the
                    // pool, and the second ticket gets A2. Any ticket that finds no seat aborts
                    // the whole call with an error.
                    tickets.forEach { ticket ->
                        val seats =
                            // Check if the ticket has a package content and if it has any tickets included in its package
                            if (ticket.type.isPackageTicket && ticket.type.packageContent?.tickets != null) {
                                // Check if the ticket has an area category and get that number of seats worth with that area category
                                if (ticket.type.areaCategoryCode == null) {
                                    Timber.e("Ticket type doesn't have an area category")
                                    return@defer Single.error(IllegalStateException())
                                } else {
                                    // Gets the correct amount of seats from the correct area category
                                    getSeatsForPackageTicket(seatsLeft, ticket) ?: return@defer run {
                                        Timber.e("Cannot associate ticket with any seat(s)")
                                        Single.error(IllegalStateException())
                                    }
                                }
                            }
                            // It's just a normal ticket or a package ticket without seats so just get a single matching seat
                            else {
                                // Get the first seat matching the ticket's area category
                                val seat =
                                    seatsLeft.firstOrNull { it.areaCategoryCode == ticket.type.areaCategoryCode }
                                        ?: return@defer run {
                                            Timber.e("Cannot associate ticket with any seat(s)")
                                            Single.error(IllegalStateException())
                                        }

                                listOf(seat)
                            }

                        // Remove the seat internally so we don't get two tickets assigned to the same seat
                        seatsLeft.removeAll(seats)

                        // Map the generated seats to the ticket
                        ticketSeatMap.add(Pair(ticket, seats))
                    }

                    // The full list of ticket and seat pairs is sent in one call. The order it
                    // returns flows through the steps below.
                    seatFirstRepository.setSeatsAndTickets(ticketSeatMap, orderState.ticketingSessionId)
                }
            }
            .flatMap { updatedOrder ->
                orderStateService.updateOrderState(updatedOrder)
                    .andThen(Single.just(updatedOrder))
            }
            .flatMap { updatedOrder ->
                val discounts = orderState.getAllDiscounts()
                // Discounts already held in order state are applied again after the tickets
                // change. When there are any, the order returned by applyDiscounts replaces the
                // one from setSeatsAndTickets.
                if (discounts.isNotEmpty()) {
                    discountsRepository.applyDiscounts(discounts)
                } else {
                    Single.just(updatedOrder)
                }
            }
            .doOnSuccess {
                // The deal repository gets the final order as a side effect, before the result is
                // reduced to completion.
                dealRepository.update(it, true, true)
            }
            .toCompletable()
}

/**
 * Copies area number, area category and row and column indexes from the selected seat into a
 * domain Seat. The category is the field the ticket matching compares.
 */
private fun SelectedSeat.toDomain() =
    Seat("").also {
        it.areaNumber = AreaNumber
        it.areaCategoryCode = AreaCategoryCode
        it.rowIndex = RowIndex
        it.columnIndex = ColumnIndex
    }
