/*
 * Two-valued state that LoginStateController stores, starting at NOT_LOGGED_IN.
 */
package nz.co.garlerex.android.movie.abc.feature.login

/** Whether a named loyalty member is logged in. */
enum class LoginState {
    LOGGED_IN,
    NOT_LOGGED_IN
}
