package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse

import unnamed.ze2

interface ConcessionsRepository {
    /**
     * Forcing a refresh asks for the tabs to be fetched again rather than served from cache.
     */
    fun getConcessionTabsForCinema(cinemaId: String, forceRefresh: Boolean, sessionId: String, attendeeTypeId: String): ze2<List<ConcessionTab>>

    /**
     * Blocks the caller until the tabs are available.
     */
    fun getConcessionTabsForCinemaSync(cinemaId: String, sessionId: String): List<ConcessionTab>

    fun sendConcessions(request: AddConcessionsRequest): ze2<AddConcessionsResponse>

    fun clearCache()
}
