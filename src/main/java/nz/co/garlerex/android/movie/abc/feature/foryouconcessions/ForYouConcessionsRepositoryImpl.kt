/*
 * Fetches concession recommendations for a cinema and turns the API response into
 * ForYouConcessionModel lists. The public call runs the request through
 * userSessionManager.sendWithRetry, whose lambda argument supplies the loyalty session token. The
 * private request builder calls mobileApi and maps each response. Two extension mappers drop
 * entries that lack ids and merge plain and extra smart modifiers into one list per concession.
 */
package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import com.google.inject.Inject

import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationApiResponse
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationEntity
import nz.co.garlerex.android.movie.mobileApi.models.ConcessionRecommendationRequest
import nz.co.garlerex.android.movie.mobileApi.models.ModificationType
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

class ForYouConcessionsRepositoryImpl @Inject constructor(
    private val userSessionManager: UserSessionManager,
    val mobileApi: MobileApi
) : ForYouConcessionsRepository {

    override fun getForYouConcessions(
        cinemaId: String,
        pickUpOnly: Boolean,
        deliveryOnly: Boolean,
        cinemaOperatorCode: String?
    ): Single<List<ForYouConcessionModel>> =
        userSessionManager.sendWithRetry {
            // The flags go first and cinemaId third, matching this private method's parameter
            // order rather than the public one.
            getRecommendationConcessions(
                pickUpOnly,
                deliveryOnly,
                cinemaId,
                it.loyaltySessionToken,
                cinemaOperatorCode
            )
        }

    /**
     * The request is built from these values in parameter order, and only successful responses are
     * mapped; an API error passes through the Single unchanged.
     */
    private fun getRecommendationConcessions(
        isPickUp: Boolean,
        isDelivery: Boolean,
        cinemaId: String,
        accessToken: String?,
        cinemaOperatorCode: String?
    ): Single<List<ForYouConcessionModel>> = mobileApi.getRecommendationConcessions(
        ConcessionRecommendationRequest(
            isPickUp,
            isDelivery,
            cinemaId,
            accessToken,
            cinemaOperatorCode
        )
    ).map { it.mapToDomainModel() }

    /**
     * A null concessions list gives an empty list, and concessions with a null id are skipped. For
     * example, ids "a", null and "b" give two models. Null modifier ids are dropped the same way.
     */
    private fun ConcessionRecommendationApiResponse.mapToDomainModel() =
        concessions?.mapNotNull { concession ->
            concession.id?.let {
                ForYouConcessionModel(
                    itemId = it,
                    modifierIds = concession.modifiers?.mapNotNull { modifier ->
                        modifier.id
                    } ?: emptyList(),
                    selectedSmartModifiers = concession.mapToDomainModel()
                )
            }
        } ?: emptyList()

    private fun ConcessionRecommendationEntity.mapToDomainModel(): List<SelectedSmartModifier> {
        val smartModifierList = smartModifiers?.mapNotNull {
            it.id?.let { id ->
                when (it.modification) {
                    ModificationType.SIDE -> SelectedSmartModifier(
                        itemId = id,
                        extra = false,
                        onSide = true,
                        remove = false
                    )
                    ModificationType.REMOVE -> SelectedSmartModifier(
                        itemId = id,
                        extra = false,
                        onSide = false,
                        remove = true
                    )
                    null -> null
                }
            }
        } ?: emptyList()
        // Extras need both an id and isSide, or the early return skips them. extra is always true,
        // remove always false, and onSide copies isSide.
        val smartModifierExtrasList = smartModifierExtras?.mapNotNull {
            SelectedSmartModifier(
                itemId = it.id ?: return@mapNotNull null,
                extra = true,
                onSide = it.isSide ?: return@mapNotNull null,
                remove = false
            )
        } ?: emptyList()

        // Plain smart modifiers come first in the result, then the extras.
        return smartModifierList + smartModifierExtrasList
    }
}
