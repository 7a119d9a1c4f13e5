/*
 * Nullable properties for one order's session, cinema and film ids and its flow type, plus one
 * clear() that implementations provide.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType

/**
 * The ids of the order under way, kept across process restarts.
 */
interface OrderStateStorage {
    var ticketingSessionId: String?
    var indexingSessionId: String?
    var cinemaId: String?
    var filmId: String?
    var stateMachineFlowType: StateMachineFlowType?

    fun clear()
}
