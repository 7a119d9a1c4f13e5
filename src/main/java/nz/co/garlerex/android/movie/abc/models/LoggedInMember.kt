/*
 * Exposes the member's loyalty club and level names; either may be null.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * The parts of the logged-in loyalty member that payment checks send along.
 */
interface LoggedInMember {
    val loyaltyClubName: String?
    val loyaltyLevelName: String?
}
