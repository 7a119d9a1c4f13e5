/*
 * LoyaltyLoginActivity reads this to decide what back does on its first page.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

/**
 * Why the sign-in screen opens at launch: FORCE_LOGIN cannot be skipped, LAUNCH_OPTIONAL can.
 * A sign-in opened from the app itself has no mode.
 */
enum class LoyaltyLoginMode {
    FORCE_LOGIN,
    LAUNCH_OPTIONAL
}
