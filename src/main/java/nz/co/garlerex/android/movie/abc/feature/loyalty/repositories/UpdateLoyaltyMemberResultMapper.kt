/*
 * Turns an update response into true when its result code is OK. Any other code fails with an
 * UNKNOWN UpdateMemberException carrying the server's error description.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import io.reactivex.Single
import io.reactivex.functions.Function

object UpdateLoyaltyMemberResultMapper : Function<Response, Single<Boolean>> {
    override fun apply(response: Response): Single<Boolean> {
        // False is never emitted: a non-OK result arrives as an error, not as false.
        return if (response.result == ResultCode.OK) {
            Single.just(true)

        } else {
            Single.error(UpdateMemberException(UpdateMemberExceptionReason.UNKNOWN, response.ErrorDescription))
        }
    }
}
