package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel

import unnamed.wf2

/**
 * Ignores the Response, so the chain carries on with the authentication model captured earlier.
 */
internal class LoginV2ResponseProvider(private val response: AuthenticateLoyaltyModel) : wf2<Response, AuthenticateLoyaltyModel> {
    override fun apply(it: Response) = response
}
