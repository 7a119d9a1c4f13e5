/*
 * Closed set of navigation events the loyalty login screen can emit, including a finished login
 * carrying its outcome.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

sealed class LoyaltyLoginNavigation {
    object NavSignUpPage : LoyaltyLoginNavigation()
    object NavSignInPage : LoyaltyLoginNavigation()
    object NavSSONotFoundDialog : LoyaltyLoginNavigation()
    data class LoginFinished(val success: Boolean) : LoyaltyLoginNavigation()
}
