package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse

import io.reactivex.Single

interface ConcessionsRepository {
    /**
     * With useCache, tabs still fresh in the cache are served from it instead of being fetched.
     */
    fun getConcessionTabsForCinema(cinemaId: String, useCache: Boolean, sessionId: String?, cinemaOperatorCode: String?): Single<List<ConcessionTab>>

    /**
     * The cached tabs only; null when none are fresh.
     */
    fun getConcessionTabsForCinemaSync(cinemaId: String, cinemaOperatorCode: String?): List<ConcessionTab>?

    fun sendConcessions(request: AddConcessionsRequest): Single<AddConcessionsResponse>

    fun clearCache()
}
