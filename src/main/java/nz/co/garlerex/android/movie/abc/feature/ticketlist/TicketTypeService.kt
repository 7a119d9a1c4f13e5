/*
 * Declares a refresh trigger, a stream of display-ready ticket lists wrapped in ResultData, and
 * lookup of raw ticket types by code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable

interface TicketTypeService {
    fun refresh()

    fun getTicketList(): Observable<ResultData<List<NewTicketType>?>>

    fun getTicketTypeById(
        ticketTypeCode: String,
        loyaltyRecognitionId: String? = null,
        discountCode: String? = null
    ): TicketType?
}
