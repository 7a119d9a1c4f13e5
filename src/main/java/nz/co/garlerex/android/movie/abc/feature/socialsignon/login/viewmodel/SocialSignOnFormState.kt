/*
 * Two states: the page is either busy or ready for input.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

/** Whether the sign-on page is waiting for a request. */
enum class SocialSignOnFormState {
    Processing,
    Idle
}
