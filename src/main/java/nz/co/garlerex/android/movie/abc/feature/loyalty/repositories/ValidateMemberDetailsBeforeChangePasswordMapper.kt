/*
 * Maps a validation response to a Boolean: true only for an OK result code, false for any other.
 * Unlike the update mapper, it never emits an error.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import unnamed.LoyaltyModel
import io.reactivex.functions.Function
import io.reactivex.Single

object ValidateMemberDetailsBeforeChangePasswordMapper : Function<LoyaltyModel, Single<Boolean>> {
	override fun apply(validateResponse: LoyaltyModel): Single<Boolean> =
		Single.just(validateResponse.result == ResultCode.OK)
}
