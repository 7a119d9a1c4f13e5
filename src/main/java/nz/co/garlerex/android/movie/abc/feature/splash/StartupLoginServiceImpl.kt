/*
 * Works out the startup login state by combining the settings, the current loyalty member and a
 * skipped flag. Each subscription keeps its own flag recording whether it has asked for login. A
 * member who appears after Required yields LoggedIn once, and NotRequired after that. Skipping
 * forces NotRequired for the rest of the service's life.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.utils.get

@Suppress("NAME_SHADOWING")
class StartupLoginServiceImpl @Inject constructor(
        val settingsRepository: SettingsRepository,
        private val loyaltyMemberRepository: LoyaltyMemberRepository
) : StartupLoginService {

    /**
     * Starts false and is shared by every subscription, so once startupLoginSkipped sets it, all
     * current and later subscriptions emit NotRequired.
     */
    private val skippedLogin = BehaviorSubject.createDefault(false)
    override val startupLoginRequired: Observable<StartupLoginState>
        get() {
            // set once a startup login has been requested for this subscription
            var shouldCheckLoginStatus: Boolean? = null
            return Observable.combineLatest(
                    settingsRepository.getSettings(), loyaltyMemberRepository.loyaltyMember,
                    skippedLogin, Function3 { settings, loyaltyMember, skippedLogin ->
                if (skippedLogin == true) {
                    return@Function3 StartupLoginState.NotRequired
                }
                // Once LoggedIn has been emitted, every later emission on this subscription is
                // NotRequired, even if the member later disappears.
                if (shouldCheckLoginStatus == false) {
                    return@Function3 StartupLoginState.NotRequired
                }
                val loggedIn = loyaltyMember.get() != null
                if (loggedIn) {
                    // A member already present before any request leaves the flag null and gives
                    // NotRequired. Trace: no member under Startup gives Required, then the member
                    // arrives and gives LoggedIn, then the next emission gives NotRequired.
                    if (shouldCheckLoginStatus != true) {
                        return@Function3 StartupLoginState.NotRequired
                    }
                    shouldCheckLoginStatus = false
                    return@Function3 StartupLoginState.LoggedIn
                }
                // Only the Startup mode asks for login here; Disabled, Menu and Enforce all give
                // NotRequired.
                when (settings.loginMode) {
                    LoginMode.Disabled -> StartupLoginState.NotRequired
                    LoginMode.Menu -> StartupLoginState.NotRequired
                    LoginMode.Enforce -> StartupLoginState.NotRequired
                    LoginMode.Startup -> {
                        shouldCheckLoginStatus = true
                        StartupLoginState.Required
                    }
                }
            }).distinctUntilChanged()
        }

    override fun startupLoginSkipped() {
        skippedLogin.onNext(true)
    }
}
