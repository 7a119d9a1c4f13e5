/*
 * Separates network, validation, conflict, login and unsupported failures, with UNKNOWN as the
 * fallback.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

/**
 * Why creating (or logging in) a loyalty member failed.
 */
enum class LoyaltyCreateMemberExceptionReason {
    NETWORK_ERROR,
    VALIDATION_FAILURE,
    MEMBER_EXISTS,
    USERNAME_IN_USE,
    LOGIN_FAILURE_NETWORK,
    LOGIN_FAILURE_UNKNOWN,
    LOYALTY_UNSUPPORTED,
    UNKNOWN
}
