/*
 * Holds a single LoginState that starts at NOT_LOGGED_IN. setCurrent only overwrites it and
 * notifies no observers, so readers must read current again to see a change.
 */
package nz.co.garlerex.android.movie.abc.feature.login

import com.google.inject.Inject
import com.google.inject.Singleton

/**
 * Holds the app-wide login state; the loyalty repository moves it on login and logout.
 */
@Singleton
class LoginStateController @Inject constructor() {
    private var state = LoginState.NOT_LOGGED_IN

    val current: LoginState
        get() = state

    fun setCurrent(state: LoginState) {
        this.state = state
    }
}
