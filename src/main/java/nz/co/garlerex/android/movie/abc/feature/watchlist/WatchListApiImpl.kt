/*
 * Calls the loyalty watch list endpoints through the V2ApiBase get, post and delete helpers. Each
 * call passes the session token as a header and builds its URL from the current host.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import android.net.Uri

import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.google.inject.Inject

import io.reactivex.Completable
import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.V2ApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.mobileApi.models.mapToDomainError

/**
 * {hostUrl}/WSVistaWebClient/loyalty/member/watchlist: GET lists the films, POST and DELETE of
 * /{filmId} add and remove one (signed, empty body). Every call carries the loyaltySessionToken
 * header; failures are domain errors, so an expired session can be retried.
 */
class WatchListApiImpl @Inject constructor(
    private val connectivitySettings: ConnectivitySettings,
    hmacProvider: HmacProvider,
    dateAndIdProvider: DateAndIdProvider,
    requestQueue: RequestQueue
) : V2ApiBase(requestQueue, hmacProvider, dateAndIdProvider), WatchListApi {

    /**
     * A getter, not a stored value, so a change to hostUrl applies to the next call.
     */
    private val baseUrl
        get() = connectivitySettings.hostUrl + "/WSVistaWebClient/loyalty/member/watchlist"

    /**
     * Only Volley errors are mapped to domain errors; any other throwable passes through
     * unchanged.
     */
    override fun getWatchList(loyaltySessionToken: String): Single<WatchListResponse> =
        get(baseUrl, WatchListResponse::class.java, mapOf("loyaltySessionToken" to loyaltySessionToken))
            .onErrorResumeNext { error: Throwable -> Single.error((error as? VolleyError)?.mapToDomainError() ?: error) }

    /**
     * Uri.encode escapes the id so it stays one path segment: "A B/1" becomes "A%20B%2F1".
     */
    override fun postWatchList(movieId: String, loyaltySessionToken: String): Completable =
        post("$baseUrl/${Uri.encode(movieId)}", "", mapOf("loyaltySessionToken" to loyaltySessionToken))

    /**
     * Mirrors the POST, with the same URL, header and empty body.
     */
    override fun deleteWatchList(movieId: String, loyaltySessionToken: String): Completable =
        delete("$baseUrl/${Uri.encode(movieId)}", "", mapOf("loyaltySessionToken" to loyaltySessionToken))
}
