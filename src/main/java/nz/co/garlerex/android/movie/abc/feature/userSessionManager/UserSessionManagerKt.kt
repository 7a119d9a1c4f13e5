package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager.AuthenticationFailedAfterAuthenticationError
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError

/**
 * Sends a request with the current user session token, using the current order ID as the order session ID.
 * On a 401 or 403 response the token is refreshed and the request is sent once more.
 */
fun <T : Any> UserSessionManager.sendWithRetry(actionWithToken: (authToken: UserSessionToken) -> Single<T>): Single<T> {
    // Only the token current at subscription time is used, and the stream must emit one value, or
    // the result fails.
    return getUserSessionToken().firstOrError()
        .flatMap {
            it.get()?.let { token ->
                // Use the current order ID (or an empty one) as the order session ID
                actionWithToken(token.copy(orderSessionId = orderId.orEmpty()))
                    .onErrorResumeNext { error ->
                        when {
                            // On a 403 Forbidden or 401 Unauthorised, request a new token and try again only once
                            error is ResponseError && (error.statusCode == 403 || error.statusCode == 401) ->
                                refreshToken()
                                    .flatMap { actionWithToken(it.copy(orderSessionId = orderId.orEmpty())) }
                                    .onErrorResumeNext { Single.error(AuthenticationFailedAfterAuthenticationError(it)) }
                            else -> Single.error(error)
                        }
                    }
            } ?: refreshToken()
                .flatMap { actionWithToken(it.copy(orderSessionId = orderId.orEmpty())) }
        }
}

/**
 * Sends a request with the current user session token.
 * When there is no token, or the response is a 400, 401 or 403,
 * [UserSessionManager.refreshToken] will be called and the request sent again.
 */
fun <T : Any> UserSessionManager.sendWithUserSessionIdRetry(actionWithToken: (token: UserSessionToken) -> Single<T>): Single<T> {
    // Each subscription reads the latest token once, so a token refreshed by an earlier call is
    // picked up without another refresh.
    return getUserSessionToken().firstOrError().flatMap {
        val token = it.get()
        if (token != null) {
            actionWithToken(token)
                .onErrorResumeNext { error ->
                    when (error) {
                        is ResponseError ->
                            when (error.statusCode) {
                                // Request a new token and try again only once for:
                                // 403 - Forbidden
                                // 400 - Bad Request
                                // 401 - Unauthorised
                                403, 401, 400 ->
                                    refreshToken()
                                        .flatMap { actionWithToken(it) }
                                        .onErrorResumeNext { Single.error(AuthenticationFailedAfterAuthenticationError(it)) }
                                // A ResponseError without a status code is passed on unchanged,
                                // with no refresh.
                                null -> Single.error(error)
                                else -> Single.error(error)
                            }
                        else -> Single.error(error)
                    }
                }
        } else {
            // With no token, the first attempt already uses a fresh one, so failures here are not
            // retried or wrapped in AuthenticationFailedAfterAuthenticationError.
            refreshToken()
                .flatMap { actionWithToken(it) }
        }
    }
}
