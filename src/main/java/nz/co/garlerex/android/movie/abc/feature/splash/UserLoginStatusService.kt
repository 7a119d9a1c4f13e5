/*
 * Contract for a stream reporting the user's login state as one of four statuses.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

interface UserLoginStatusService {
	
	fun getLoginActionRequired(): Observable<LoginStatus>
	
	enum class LoginStatus {
		STATUS_LOGIN_REQUIRED,
		STATUS_LOGGED_IN_ENFORCED,
		STATUS_LOGGED_OUT,
		STATUS_LOGGED_IN
	}
}
