/*
 * Declares the single token-refresh call. The promise resolves with the new token, rejects with
 * the Volley error and reports progress as TaskSuccessState.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import org.jdeferred.Promise

/**
 * Renews the user session token for the promise-based API clients, which retry a call once the
 * new token arrives.
 */
interface IUserSessionService {
    fun refreshTokenPromise(): Promise<UserSessionToken, VolleyError, TaskSuccessState>
}
