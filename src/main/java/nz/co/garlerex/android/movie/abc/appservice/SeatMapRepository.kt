/*
 * Seat reads and the seat hold return RxJava Singles, each giving one result or one error;
 * persisting a layout is the one plain call.
 */
package nz.co.garlerex.android.movie.abc.appservice

import io.reactivex.Single
import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.framework.service.responses.SetSelectedSeatsResponse

/**
 * The seat layouts of sessions and the seats held for the order.
 */
interface SeatMapRepository {

    /** The layout of the order's session with the order's seats, as the ticketing server has it. */
    val orderSessionSeatData: Single<Theatre>

    /**
     * Needs both the indexing id and the ticketing id of the session.
     */
    fun getSeatLayout(cinemaId: String, indexingSessionId: String, ticketingSessionId: String): Single<Theatre>

    fun persistSeatLayoutAndUpdateOrder(theatre: Theatre, sessionId: String)

    /** Holds the order's selected seats on the server and updates the order from its answer. */
    fun setSeatsForOrder(): Single<SetSelectedSeatsResponse>
}
