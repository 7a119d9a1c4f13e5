package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.se2

interface UserLoginStatusService {
	
	fun getLoginActionRequired(): se2<LoginStatus>
	
	/**
	 * Only Enforce mode distinguishes a fresh login (LOGGED_IN_ENFORCED) from an ongoing one.
	 */
	enum class LoginStatus {
		STATUS_LOGIN_REQUIRED,
		STATUS_LOGGED_IN_ENFORCED,
		STATUS_LOGGED_OUT,
		STATUS_LOGGED_IN
	}
}
