package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.utils.ResultData
import unnamed.se2

/**
 * Exposes the processed ticket list and single ticket type lookups.
 */
interface TicketTypeService {
    fun refresh()

    /**
     * The result wraps the list, so loading and error states can be reported alongside it.
     */
    fun getTicketList(): se2<ResultData<List<NewTicketType>>>

    fun getTicketTypeById(
        ticketTypeCode: String,
        loyaltyRecognitionId: String? = null,
        areaCategoryCode: String? = null
    ): TicketType?
}
