/*
 * Turns each emission of the loyalty repository's data stream into an optional member, and builds
 * a new mapped stream on every read of the property.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.inject.Inject

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

class LoyaltyMemberRepositoryImpl @Inject constructor(
        val loyaltyRepository: LoyaltyRepository
) : LoyaltyMemberRepository {
    override val loyaltyMember: Observable<Optional<LoyaltyMember>>
        get() = loyaltyRepository.loyaltyDataObservable.map {
            // An anonymous session yields None even when a member object is present, so callers
            // treat it like having no member.
            if (!it.anonymous && it.loyaltyMember != null) {
                it.loyaltyMember.asOptional()
            } else {
                Optional.None
            }
        }
}
