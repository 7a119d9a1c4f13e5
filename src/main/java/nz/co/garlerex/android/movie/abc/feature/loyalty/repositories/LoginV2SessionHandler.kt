/*
 * Handles a V2 authenticate response. An external reply with a token but no member passes straight
 * through. When the member, token, access token, session ID and member ID are all present, it
 * records the login state, stores the token and registers the push token, then re-emits the
 * response. Any other combination fails with LoyaltyLoginError.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyModel
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateType
import unnamed.PushNotificationSubscription
import io.reactivex.Single
import io.reactivex.functions.Function


internal class LoginV2SessionHandler(private val parent: LoginV2Context) : Function<AuthenticateLoyaltyModel, Single<AuthenticateLoyaltyModel>> {
    override fun apply(response: AuthenticateLoyaltyModel): Single<AuthenticateLoyaltyModel> {
        val loyaltyToken = response.loyaltyToken
        val accessToken = response.loyaltyToken?.accessToken
        val member = response.loyaltyMember.toDomain()
        val memberId = member?.memberId
        val userSessionId = response.userSessionId
        return when {
            // When authenticating externally, the response may carry a token but no member details.
            // In that case there's nothing else to do with this response, so it is passed on as is.
            parent.request.authenticationType == AuthenticateType.EXTERNAL &&
                member == null && loyaltyToken != null -> Single.just(response)

            member != null && loyaltyToken != null && userSessionId != null && accessToken != null && memberId != null -> {
                // These calls run synchronously inside apply, before the push Single is
                // subscribed, so the login state and token are saved even if setMemberPushToken
                // later fails.
                parent.repository.updateLoginState(member, memberId, accessToken, userSessionId, false)
                parent.repository.storage.storeLoyaltyToken(loyaltyToken)

                // The push result is discarded by LoginV2ResponseProvider, so the caller still
                // receives the original response.
                parent.repository
                    .setMemberPushToken(
                        PushNotificationSubscription(parent.repository.pushService.registrationId),
                        member,
                        parent.repository.cachedUserSessionId)
                    .map(LoginV2ResponseProvider(response))
            }
            else -> {
                // For example, a member whose response has a null userSessionId lands here.
                Single.error(LoyaltyRepositoryImpl.LoyaltyLoginError())
            }
        }
    }
}
