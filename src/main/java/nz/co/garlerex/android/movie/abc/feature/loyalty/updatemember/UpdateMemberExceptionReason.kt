/*
 * Narrower than the sign-up reasons: only network, validation or unknown.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

/**
 * Why a member details update failed.
 */
enum class UpdateMemberExceptionReason {
    NETWORK_ERROR,
    VALIDATION_FAILURE,
    UNKNOWN
}
