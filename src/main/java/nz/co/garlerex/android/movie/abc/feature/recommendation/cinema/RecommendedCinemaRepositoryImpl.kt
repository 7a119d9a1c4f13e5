/*
 * Fetches recommended cinemas for a territory from MobileApi, and reduces the response to a list
 * of CinemaRecommendation objects that carry only ids. The request is built inside the
 * UserSessionManager's sendWithRetry wrapper, which supplies the loyalty session token.
 */
package nz.co.garlerex.android.movie.abc.feature.recommendation.cinema

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendation
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import io.reactivex.Single


class RecommendedCinemaRepositoryImpl @Inject constructor(
    private val mobileApi: MobileApi,
    private val userSessionManager: UserSessionManager
) : RecommendedCinemaRepository {
    override fun getRecommendedCinemas(territoryId: String?): Single<List<CinemaRecommendation>> {
        // The lambda receives a value from sendWithRetry and takes its loyaltySessionToken for the
        // request; territoryId is passed through unchanged, null included.
        return userSessionManager.sendWithRetry {
            mobileApi.getRecommendedCinemas(
                CinemaRecommendationRequest(
                    loyaltySessionToken = it.loyaltySessionToken,
                    territoryId = territoryId
                )
            )
        }.map {
            // A null cinemas list becomes an empty list via orEmpty, and null entries and entries
            // with a null id are dropped, so [null, {id=null}, {id="7"}] yields one recommendation
            // with id "7".
            it.cinemas
                ?.filterNotNull()
                ?.filter { it.id != null }
                ?.map {
                    // Only id is copied, and the filter above ensures it is non-null here.
                    CinemaRecommendation(
                        id = it.id!!
                    )
                }.orEmpty()
        }
    }
}
