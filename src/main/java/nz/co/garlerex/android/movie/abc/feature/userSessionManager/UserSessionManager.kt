/*
 * Declares the session manager contract, joining the session service and provider interfaces with
 * reactive token, session id and anonymous member calls.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.utils.Optional

interface UserSessionManager : IUserSessionService, UserSessionProvider {
    fun refreshToken(): Single<UserSessionToken>
    fun getUserSessionId(): Single<String?>
    fun getUserSessionToken(): Observable<Optional<UserSessionToken>>
    fun createNewAnonymousMemberAndLogin(): Single<AnonymousMember>

    /**
     * Keeps the given throwable as its cause.
     */
    class AuthenticationFailedAfterAuthenticationError(ex: Throwable) : Throwable(ex)
}
