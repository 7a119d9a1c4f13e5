/*
 * Rx contract for the member's watch list: fetch it, add a film, or remove one. Each call takes
 * the loyalty session token.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The logged-in member's watch list on the loyalty service; the member is the one the loyalty
 * session token belongs to.
 */
interface WatchListApi {
    fun getWatchList(loyaltySessionToken: String): Single<WatchListResponse>

    fun postWatchList(movieId: String, loyaltySessionToken: String): Completable

    fun deleteWatchList(movieId: String, loyaltySessionToken: String): Completable
}
