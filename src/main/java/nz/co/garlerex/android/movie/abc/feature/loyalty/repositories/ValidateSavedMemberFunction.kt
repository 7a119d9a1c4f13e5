/*
 * Picks how to revalidate a saved loyalty member from a pair of flags and returns the resulting
 * member as a Single. Anonymous members are handled first and the flags are ignored for them. If
 * either flag is set, the stored token path is used, with fallbacks to a token refresh or a
 * credential login. Otherwise a classic login is built from the member held in memory. All state
 * is read from and written through the shared repository and its storage.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyTokenException

/**
 * Used as an RxJava mapping function, so apply runs once for each emitted pair of flags.
 */
class ValidateSavedMemberFunction(val repository: LoyaltyRepositoryImpl, val refreshToken: Boolean) : Function<Pair<Boolean, Boolean>, Single<LoyaltyMember>> {

    override fun apply(authFlags: Pair<Boolean, Boolean>): Single<LoyaltyMember> {
        val first = authFlags.first
        val authV2 = authFlags.second
        if (repository.currentMemberData.anonymous) {
            // With no cached session ID, a new anonymous login is made using the stored anonymous
            // member's ID, which may be null. Otherwise the existing session is revalidated.
            return if (repository.cachedUserSessionId == null) {
                val anonymousMember = repository.storage.anonymousLoyaltyMember
                repository.loginAnonymousMember(anonymousMember?.memberId)
            } else {
                repository.revalidateLoyaltyMember(true)
            }
        }

        // Either flag set is enough to take the token path. For example, (true, false) and (false,
        // true) both enter it.
        if (authV2 || first) {
            // The token check runs lazily inside defer, so any exception it throws reaches the
            // error handler below rather than escaping apply.
            return Completable
                    .defer(ValidateSavedMemberCallable(this))
                    .andThen(repository.getLoyaltyTokenAndRefreshIfNeeded())
                    .flatMap { loyaltyToken -> repository.reauthenticateWithToken(loyaltyToken) }
                    .onErrorResumeNext { ex ->
                        when (ex) {
                            // Token unusable: log in again with the stored credentials
                            is LoyaltyTokenException -> {
                                // Both the stored user ID and the stored password must be
                                // non-null. Otherwise the original token error is passed on
                                // unchanged.
                                if (repository.storage.getStoredUserID() != null && repository.storage.getStoredPassword() != null) {
                                    val request = repository.buildAuthenticateV2Request(
                                            repository.storage.getStoredUserID(),
                                            repository.storage.getStoredPassword(),
                                            repository.getLoyaltyMemberType())
                                    repository.loginV2(request, false).map { it.loyaltyMember.toDomain() }
                                } else {
                                    Single.error(ex)
                                }
                            }

                            is LoyaltyAccessTokenExpiredException -> {
                                val token = repository.storage.loyaltyToken?.refreshToken
                                if (token != null) {
                                    // The refreshed token is stored before reauthenticating, so
                                    // later token reads see the new value.
                                    repository.loyaltyV2Api
                                            .refreshLoyaltyToken(RefreshLoyaltyTokenRequest(token))
                                            .flatMap { loyaltyToken ->
                                                repository.storage.storeLoyaltyToken(loyaltyToken)
                                                repository.reauthenticateWithToken(loyaltyToken)
                                            }
                                } else {
                                    // With no refresh token saved, this falls back to a V2 login
                                    // with the stored credentials.
                                    val request = repository.buildAuthenticateV2Request(
                                            repository.storage.getStoredUserID(),
                                            repository.storage.getStoredPassword(),
                                            repository.getLoyaltyMemberType())
                                    repository.loginV2(request, false).map { it.loyaltyMember.toDomain() }

                                }
                            }

                            else -> Single.error(ex)
                        }
                    }
        }

        // On this path the in-memory member must be non-null, or the non-null assertion throws
        // before any login is attempted.
        val loyaltyLogin = repository.getLoyaltyMemberLogin(repository.currentMemberData.loyaltyMember!!)
        // A password held in memory takes priority over the stored one.
        val password = repository.currentMemberData.password ?: repository.storage.getStoredPassword()
        return repository.loginLoyaltyMember(loyaltyLogin, password, true)

    }
}
