/*
 * Fetches recommended films for a territory from MobileApi, and reduces the response to a list of
 * FilmRecommendation objects that carry only ids. The request is built inside the
 * UserSessionManager's sendWithRetry wrapper, which supplies the loyalty session token.
 */
package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendation
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import io.reactivex.Single


class RecommendedFilmRepositoryImpl @Inject constructor(
    private val mobileApi: MobileApi,
    private val userSessionManager: UserSessionManager
) : RecommendedFilmRepository {
    override fun getRecommendedFilms(territoryId: String?): Single<List<FilmRecommendation>> {
        // The lambda receives a value from sendWithRetry and takes its loyaltySessionToken for the
        // request; territoryId is passed through unchanged, null included.
        return userSessionManager.sendWithRetry {
            mobileApi.getRecommendedFilms(
                FilmRecommendationRequest(
                    loyaltySessionToken = it.loyaltySessionToken,
                    territoryId = territoryId
                )
            )
        }.map {
            // A null films list becomes an empty list via orEmpty, and null entries and entries
            // with a null id are dropped, so [null, {id=null}, {id="3"}] yields one recommendation
            // with id "3".
            it.films
                ?.filterNotNull()
                ?.filter { it.id != null }
                ?.map {
                    // Only id is copied, and the filter above ensures it is non-null here.
                    FilmRecommendation(
                        id = it.id!!
                    )
                }.orEmpty()
        }
    }
}
