/*
 * Exposes the loyalty member as an Observable stream of Optional-wrapped values.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.utils.Optional

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

interface LoyaltyMemberRepository {
    val loyaltyMember: Observable<Optional<LoyaltyMember>>
}
