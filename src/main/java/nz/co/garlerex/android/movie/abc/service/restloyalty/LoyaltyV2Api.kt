/*
 * Declares the version 2 loyalty operations: listing external issuers, fetching a member by
 * loyalty token, and refreshing that token, each returned as an RxJava Single.
 */
package nz.co.garlerex.android.movie.abc.service.restloyalty

import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken
import unnamed.ExternalIssuers
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

interface LoyaltyV2Api {
    fun getExternalIssuers(): Single<ExternalIssuers>
    fun getLoyaltyMember(loyaltyToken: String): Single<LoyaltyMember>
    fun refreshLoyaltyToken(request: RefreshLoyaltyTokenRequest): Single<LoyaltyToken>
}
