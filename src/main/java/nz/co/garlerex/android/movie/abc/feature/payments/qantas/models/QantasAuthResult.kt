package nz.co.garlerex.android.movie.abc.feature.payments.qantas.models

/**
 * A Qantas Frequent Flyer sign-in: the member's Qantas user id (membership number) and the access token for the
 * points payment.
 */
data class QantasAuthResult(val membershipId: String, val accessToken: String)
