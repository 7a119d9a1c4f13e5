package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import io.reactivex.functions.Consumer


internal class LoginV2ErrorHandler(private val parent: LoginV2Context) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Only HTTP 400, 401 and 403 clear the session. Other network errors and a missing
        // response leave it unchanged.
        if (e is VolleyError && e.networkResponse?.statusCode.let { it == 401 || it == 403 || it == 400 }) {
            // Clear the session ID; it is only persisted for non-anonymous members.
            parent.repository.setUserSessionId(null, !parent.isAnonymous)
        } else if (e is LoyaltyAccessTokenExpiredException) {
            // The access token has expired, so reset the session ID.
            parent.repository.setUserSessionId(null, !parent.isAnonymous)
        }
    }
}
