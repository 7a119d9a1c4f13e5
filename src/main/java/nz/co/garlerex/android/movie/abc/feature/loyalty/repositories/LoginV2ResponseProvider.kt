/*
 * Ignores the Response and returns the authenticate response held at construction. The session
 * handler maps the push-token call with it, so the login response flows on.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import io.reactivex.functions.Function


internal class LoginV2ResponseProvider(private val response: AuthenticateLoyaltyModel) : Function<Response, AuthenticateLoyaltyModel> {
    override fun apply(it: Response) = response
}
