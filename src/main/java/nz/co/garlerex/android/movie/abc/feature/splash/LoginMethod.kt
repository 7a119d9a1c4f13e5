/*
 * Two launch choices, one for each login page.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

/**
 * Which login page the launch shows: the social sign-on page or the loyalty login form.
 */
enum class LoginMethod {
    SSO_LOGIN, LOYALTY_LOGIN
}
