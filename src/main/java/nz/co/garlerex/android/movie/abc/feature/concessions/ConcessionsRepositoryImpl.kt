/*
 * Serves a cinema's concession tabs from an in-memory store while they are fresh, and otherwise
 * fetches them through the mobile API, maps them and stores them. It also forwards concession
 * orders to the ticketing API. One timeout, started after each successful fetch, decides freshness
 * for every cinema key. clearCache empties the store but leaves that timeout as it is.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import com.android.volley.VolleyError
import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabMapper
import nz.co.garlerex.android.movie.abc.dataprovider.data.ConcessionData
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.utils.Timeout
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.mobileApi.models.GetConcessionsRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

class ConcessionsRepositoryImpl @Inject constructor(
    private val concessionData: ConcessionData,
    private val mobileApi: MobileApi,
    private val restTicketingApi: IRestTicketingApi,
    private val concessionTabMapper: ConcessionTabMapper,
    timeoutFactory: TimeoutFactory,
    private val connectivitySettings: ConnectivitySettings
) : ConcessionsRepository {
    /**
     * One timer shared by all cinemas: a fetch for any cinema restarts it, so it measures the time
     * since the latest successful fetch, not the time per cinema.
     */
    private val cacheTimeout: Timeout = timeoutFactory.create()

    override fun clearCache() {
        concessionData.clear()
    }

    override fun getConcessionTabsForCinema(
        cinemaId: String,
        useCache: Boolean,
        sessionId: String?,
        cinemaOperatorCode: String?
    ): Single<List<ConcessionTab>> {
        val request = GetConcessionsRequest(
            cinemaId,
            sessionId,
            connectivitySettings.clientId,
            true,
            cinemaOperatorCode
        )

        if (useCache) {
            // The cache key joins cinemaId and cinemaOperatorCode as text, and a null code becomes
            // the text "null", so cinema "12" with no code uses the key "12null"; a missing or
            // stale entry falls through to the network call.
            getConcessionTabsForCinemaInCache(cinemaId + cinemaOperatorCode)?.let { return Single.just(it) }
        }

        return mobileApi.getConcessions(request).map {
            // A non-zero responseCode fails the Single with a VolleyError, so nothing is stored
            // and the timer is not restarted.
            if (it.responseCode != 0) throw VolleyError(it.errorDescription)
            concessionTabMapper.mapList(it.concessionTabs.orEmpty().toList())
        }.map {
            concessionData.setConcessionTabsForCinema(cinemaId + cinemaOperatorCode, it)
            it
        }.doOnSuccess {
            // Runs only after the store write above has succeeded, so a restarted timer always
            // follows stored data.
            cacheTimeout.start()
        }
    }

    override fun getConcessionTabsForCinemaSync(cinemaId: String, cinemaOperatorCode: String?): List<ConcessionTab>? {
        return getConcessionTabsForCinemaInCache(cinemaId + cinemaOperatorCode)
    }

    /**
     * Returns null when the key has no data, when the shared timer reports a timeout, or when the
     * store throws NoDataAvailableException.
     */
    private fun getConcessionTabsForCinemaInCache(cinemaId: String): List<ConcessionTab>? {
        if (concessionData.hasConcessionDataForCinema(cinemaId)) {
            if (!cacheTimeout.hasTimedOut(connectivitySettings.dataRefreshMinutes)) {
                try {
                    return concessionData.getConcessionTabsForCinema(cinemaId)
                } catch (ignored: NoDataAvailableException) {
                    // return null
                }
            }
        }

        return null
    }

    override fun sendConcessions(request: AddConcessionsRequest): Single<AddConcessionsResponse> =
        asRx { restTicketingApi.sendConcessions(request) }
}
