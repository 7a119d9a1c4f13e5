/*
 * Maps each domain Seat into request data that pairs its ticket sequence number with its new area,
 * row and column position. The list goes into a SwapSeatsRequest, which is sent through the REST
 * API with the booking and cinema ids. The API's Completable is returned as is, so callers
 * subscribe to run the swap.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import com.google.inject.Inject
import nz.co.garlerex.android.framework.service.requests.SwapSeatsNewSeatData
import nz.co.garlerex.android.framework.service.requests.SwapSeatsNewSeatPositionData
import nz.co.garlerex.android.framework.service.requests.SwapSeatsRequest
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api
import io.reactivex.Completable

class SeatSwapRepositoryImpl @Inject constructor(private val restDataV2Api: RestDataV2Api): SeatSwapRepository {

    override fun swapSeats(newSeats: List<Seat>, bookingId: String, cinemaId: String): Completable {
        // Keeps the order of newSeats, one request entry per seat.
        val newSeatPositionDataList = newSeats.map { seat ->
            val newSeatPositionData = SwapSeatsNewSeatPositionData(areaNumber = seat.areaNumber,
                    rowIndex = seat.rowIndex,
                    columnIndex = seat.columnIndex)
            SwapSeatsNewSeatData(ticketSequenceNumber = seat.ticketSequenceNumber, newSeat = newSeatPositionData)
        }
        val request = SwapSeatsRequest(newSeatPositionDataList)

        return restDataV2Api.swapSeats(request, bookingId, cinemaId)
    }
}
