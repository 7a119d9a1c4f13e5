/*
 * Two-way choice passed when the dialog closes; only KEEP_SSO_STATE keeps the pending state.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

/** How the not-found dialog closes: dropping the pending social sign-on, or keeping it. */
enum class DismissType {
    CLEAR_SSO_STATE,
    KEEP_SSO_STATE
}
