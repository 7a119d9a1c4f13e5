/*
 * Loads a booking's seat map with its allocated seats marked as selected, and swaps seats by
 * pairing each dropped seat with a newly chosen seat in the same area category.
 * getSeatMapForBooking changes the fetched Theatre and the booking's Seat objects in place.
 * swapSeats changes the new Seat objects and the booking's session before sending the swap, then
 * stores the booking and refreshes it. If the refresh fails after a completed swap, the swapped
 * seats are still returned.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepository
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.SeatPosition
import nz.co.garlerex.android.movie.abc.models.SeatStatus
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats

class SeatSwapServiceImpl @Inject constructor(private val seatSwapRepository: SeatSwapRepository,
                                              private val bookingRepository: BookingsRepository,
                                              private val loyaltyService: LoyaltyService,
                                              private val seatMapRepository: SeatMapRepository) : SeatSwapService {


    /**
     * Returns the map seat's position and its area's category code, or null when the area or the
     * row and column pair is absent. On a match it also writes the category code onto the booking
     * Seat and marks the map seat Reserved.
     */
    private fun findSeatInSeatMap(seat: Seat, theatre: Theatre): Pair<SeatPosition, String>? {
        val area = theatre.Areas.firstOrNull { it.Number == seat.areaNumber } ?: return null
        val selectedSeat = area.Rows.flatMap { it.Seats }.firstOrNull {
            it.Position.RowIndex == seat.rowIndex && it.Position.ColumnIndex == seat.columnIndex
        } ?: return null
        seat.areaCategoryCode = area.AreaCategoryCode
        selectedSeat.Status = SeatStatus.Reserved
        val seatPosition = SeatPosition()

        seatPosition.AreaNumber = selectedSeat.Position.AreaNumber
        seatPosition.RowIndex = selectedSeat.Position.RowIndex
        seatPosition.ColumnIndex = selectedSeat.Position.ColumnIndex
        return Pair(seatPosition, area.AreaCategoryCode)
    }

    override fun getSeatMapForBooking(booking: Booking): Single<Theatre> {
        val session = booking.getSession(null)
        val bookingSeats = booking.getAllocatedSeats()

        return seatMapRepository.getSeatLayout(booking.cinemaId, session.sessionId, session.sessionId)
                .map { theatre ->
                    // get seat information
                    val seatPositionAreaCategoryCode: List<Pair<SeatPosition, String>?> = bookingSeats.map { findSeatInSeatMap(it, theatre) }
                    // Any booking seat missing from the map fails the whole Single. With no
                    // allocated seats the list is empty, so nothing is thrown and no seats are
                    // selected.
                    if (seatPositionAreaCategoryCode.isNotEmpty() && seatPositionAreaCategoryCode.any { it == null }) throw IllegalStateException("Booking seats: $bookingSeats cannot be found in the seat map")
                    seatPositionAreaCategoryCode
                            .filterNotNull().forEach { (seatPosition, sessionAreaCode) ->
                                theatre.AreaCategories.firstOrNull { it.AreaCategoryCode == sessionAreaCode }?.SelectedSeats?.add(seatPosition)
                            }

                    // Set Theatre area categories
                    theatre.AreaCategories.forEach { areaCategory ->
                        areaCategory.SeatsToAllocate = areaCategory.SelectedSeats!!.size
                        // Both counts equal the number of booking seats placed in that category,
                        // so a category with none gets zero. The !! throws if any category's
                        // SelectedSeats is null.
                        areaCategory.SeatsAllocatedCount = areaCategory.SelectedSeats!!.size
                    }
                    theatre
                }
    }


    override fun swapSeats(oldSeats: List<Seat>, newSeats: List<Seat>, booking: Booking): Single<List<Seat>> {

        // Keeps only old seats that are absent from newSeats, matching on column, row, area number
        // and category code. Seats present in both lists are left out of the swap.
        val oldSelectedSeats = oldSeats.filterNot { oldSeat ->
            newSeats.any {
                it.columnIndex == oldSeat.columnIndex && it.rowIndex == oldSeat.rowIndex && it.areaNumber == oldSeat.areaNumber && it.areaCategoryCode == oldSeat.areaCategoryCode
            }
        }


        // Mirror filter: keeps new seats that were not already held.
        val newSelectedSeats = newSeats.filterNot { newSeat ->
            oldSeats.any {
                newSeat.columnIndex == it.columnIndex && newSeat.rowIndex == it.rowIndex && newSeat.areaNumber == it.areaNumber && newSeat.areaCategoryCode == it.areaCategoryCode
            }
        }

        val oldSelectedSeatsGroupedByAreaCategoryCode = oldSelectedSeats.groupBy(Seat::areaCategoryCode)
        val newSelectedSeatsGroupedByAreaCategoryCode = newSelectedSeats.groupBy(Seat::areaCategoryCode)

        // Build the list of seats to swap from and to
        val seatsToSwap = mutableListOf<Seat>()

        // Pairs old and new seats by index within each category. For example, two dropped seats in
        // category A need at least two new seats in A; otherwise the method returns
        // SeatSwapAreaCategorySeatCountException without calling the repository. New seats beyond
        // the old count are never sent.
        oldSelectedSeatsGroupedByAreaCategoryCode.forEach { (oldSeatAreaCategoryCode, oldSeatsInAreaCategory) ->
            oldSeatsInAreaCategory.forEachIndexed { index, oldSeat ->
                val newSelectedSeatMatchingIndex = newSelectedSeatsGroupedByAreaCategoryCode[oldSeatAreaCategoryCode]?.getOrNull(index)
                        ?: return Single.error(SeatSwapAreaCategorySeatCountException())
                // The new seat inherits the old seat's ticket sequence number, which the
                // session-seat rebuild below matches on.
                newSelectedSeatMatchingIndex.ticketSequenceNumber = oldSeat.ticketSequenceNumber
                seatsToSwap.add(newSelectedSeatMatchingIndex)
            }
        }

        val loyaltySeat = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null


        //Have to ensure the booking.sessionSeats are updated with the new seat data before storing the booking
        booking.canSwapSeats = false
        // Replaces each old seat with a new seat carrying its ticket sequence number, so unchanged
        // seats stay as they were.
        val newBookingSessionSeats = oldSeats.map { oldSeat ->
            newSelectedSeats.firstOrNull { it.ticketSequenceNumber == oldSeat.ticketSequenceNumber } ?: oldSeat
        }

        val session = booking.getSession(null)
        session.seats = newBookingSessionSeats

        // The booking is stored only after the repository swap completes. If the swap errors,
        // storing and refresh are skipped and the error propagates, but the in-memory booking
        // changes above remain.
        return seatSwapRepository.swapSeats(seatsToSwap, booking.vistaBookingId, booking.cinemaId)
                .doOnComplete {
                    bookingRepository.storeBooking(booking)
                }
                //trigger a refresh of Booking
                .andThen(
                        bookingRepository.getSingleBooking(
                                bookingId = booking.vistaBookingId,
                                cinemaId = booking.cinemaId,
                                refresh = false,
                                loyaltyMemberId = loyaltySeat
                        )
                                //then return the swapped seats
                                .map { seatsToSwap.toList() }
                                //Need to handle error on booking refresh
                                // Seat Swap succeeded, so still return the swapped seats
                                .onErrorReturn { seatsToSwap.toList() }
                )

    }

}
