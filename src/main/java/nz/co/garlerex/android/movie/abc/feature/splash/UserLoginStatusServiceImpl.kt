/*
 * Combines the latest settings and session token into a LoginStatus. With no token, Enforce mode
 * yields STATUS_LOGIN_REQUIRED and the other listed modes yield STATUS_LOGGED_OUT. With a token
 * under Enforce, the first evaluation after the flag is set gives STATUS_LOGGED_IN_ENFORCED and
 * later ones STATUS_LOGGED_IN. The flag is instance state shared by every subscription to this
 * service.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService.LoginStatus
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN_ENFORCED
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService.LoginStatus.STATUS_LOGGED_OUT
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService.LoginStatus.STATUS_LOGIN_REQUIRED
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.abc.utils.getExhaustive

class UserLoginStatusServiceImpl @Inject constructor(val settingsRepository: SettingsRepository, val userSessionManager: UserSessionManager) :
    UserLoginStatusService {
	
	/**
	 * Starts true, so a token already present on the first Enforce evaluation also reports
	 * STATUS_LOGGED_IN_ENFORCED.
	 */
	private var hasJustLoggedIn = true
	
	override fun getLoginActionRequired(): Observable<LoginStatus> {
		// Emits only once both sources have emitted, then on every change of either. Repeats are
		// dropped, but the flag changes the result: under Enforce with a token, the first emission
		// is ENFORCED and a later settings refresh emits LOGGED_IN.
		return Observable.combineLatest(settingsRepository.getSettings(),
				userSessionManager.getUserSessionToken(), BiFunction { settings: ApplicationSettings, tokenOption: Optional<*> ->
			val token = tokenOption.get()
			if (token == null) {
				when (settings.loginMode) {
					LoginMode.Disabled, LoginMode.Menu, LoginMode.Startup -> {
						STATUS_LOGGED_OUT
					}
					LoginMode.Enforce -> {
						// the next login under Enforce mode is reported as just logged in
						hasJustLoggedIn = true
						STATUS_LOGIN_REQUIRED
					}
				}.getExhaustive()
			} else {
				when (settings.loginMode) {
					is LoginMode.Enforce -> if (hasJustLoggedIn) {
						// Cleared so only one evaluation per login reports the enforced status.
						hasJustLoggedIn = false
						STATUS_LOGGED_IN_ENFORCED
					} else {
						STATUS_LOGGED_IN
					}
					else -> STATUS_LOGGED_IN
				}
			}
		}).distinctUntilChanged()
	}
}
