package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import unnamed.wf2
import unnamed.ze2

/**
 * Turns the single-sign-on flag into the login chain; request and anonymity are fixed at
 * construction so one instance serves one login attempt.
 */
class LoginV2Mapper(val repository: LoyaltyRepositoryImpl,
                     val request: AuthenticateLoyaltyRequest,
                     val isAnonymous: Boolean)
    : wf2<Boolean, ze2<AuthenticateLoyaltyModel>> {

    override fun apply(ssoEnabled: Boolean): ze2<AuthenticateLoyaltyModel> {
        // Authenticates first; the three steps then run in order, and the last one receives the
        // sign-on flag.
        return repository.newMobileApi.authenticate(request, null)
                .k(LoginV2Step1(this))
                .f(LoginV2Step2(this))
                .i(LoginV2Step3(this, ssoEnabled))
    }
}
