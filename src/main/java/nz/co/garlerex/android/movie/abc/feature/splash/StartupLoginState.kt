/*
 * The three results a startup login check can emit: no login is needed, login must be shown, or a
 * requested login has completed.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

sealed class StartupLoginState {
    object NotRequired : StartupLoginState()
    object Required : StartupLoginState()
    object LoggedIn : StartupLoginState()
}
