/*
 * Turns an SSO-enabled flag into a login pipeline. apply authenticates the stored request and
 * passes the response through session handling, error handling and credential storage, all sharing
 * one LoginV2Context built per call.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import io.reactivex.functions.Function
import io.reactivex.Single

class LoginV2Mapper(val repository: LoyaltyRepositoryImpl,
                     val request: AuthenticateLoyaltyRequest,
                     val isAnonymous: Boolean)
    : Function<Boolean, Single<AuthenticateLoyaltyModel>> {

    override fun apply(ssoEnabled: Boolean): Single<AuthenticateLoyaltyModel> {
        val context = LoginV2Context(repository, request, isAnonymous)
        // Storage runs only if the session step succeeds. The error handler sees failures from
        // both the authenticate call and the session step.
        return repository.newMobileApi.authenticate(request, null)
                .flatMap(LoginV2SessionHandler(context))
                .doOnError(LoginV2ErrorHandler(context))
                .doOnSuccess(LoginV2CredentialStorer(context, ssoEnabled))
    }
}
