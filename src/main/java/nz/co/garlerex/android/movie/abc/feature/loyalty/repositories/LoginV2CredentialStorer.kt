/*
 * Consumer run on an authenticate response that ignores the model itself. It writes the original
 * request's identifier and secret to the repository storage.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import io.reactivex.functions.Consumer


internal class LoginV2CredentialStorer(
    private val parent: LoginV2Context,
    private val ssoEnabled: Boolean) : Consumer<AuthenticateLoyaltyModel> {
    override fun accept(model: AuthenticateLoyaltyModel) {
        // Only store the request's credentials when SSO is disabled
        if (!ssoEnabled) {
            parent.repository.storage.storeCredentials(parent.request.identifier, parent.request.secret)
        }
    }
}
