/*
 * Normalises update-member errors. Server responses with status 400, 401 or 403 pass through
 * unchanged. Any other status, or any error that is not a response error, becomes a NETWORK_ERROR
 * UpdateMemberException.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberExceptionReason
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function

object UpdateLoyaltyMemberErrorMapper : Function<Throwable, SingleSource<out Response>> {
    override fun apply(error: Throwable): Single<Response> {
        // Every branch returns an error Single, so this never recovers the stream. For example, a
        // ResponseError with status 500 becomes NETWORK_ERROR.
        return when (error) {
            is ResponseError -> Single.error(
                    when (error.statusCode) {
                        400, 401, 403 -> error // forward the error
                        else -> UpdateMemberException(UpdateMemberExceptionReason.NETWORK_ERROR)
                    })

            else -> Single.error(
                    UpdateMemberException(UpdateMemberExceptionReason.NETWORK_ERROR))
        }
    }
}
