/*
 * FACEBOOK takes its name from Issuer, so it follows that enum, while LOYALTY has a fixed name.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.model

import unnamed.Issuer

/**
 * The ways a member can sign in: with the loyalty account itself or through an external issuer.
 * issuerName names the method in the texts of the sign-in screens.
 */
enum class SignInMethod(val issuerName: String) {
    FACEBOOK(Issuer.FACEBOOK.issuerName),
    LOYALTY("Loyalty")
}
