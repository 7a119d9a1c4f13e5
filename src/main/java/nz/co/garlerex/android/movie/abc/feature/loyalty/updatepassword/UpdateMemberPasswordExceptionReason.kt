/*
 * Separates a wrong current password from reuse of the old password.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

/**
 * Why a password change failed.
 */
enum class UpdateMemberPasswordExceptionReason {
    NETWORK_ERROR,
    VALIDATION_ERROR,
    ORIGINAL_PASSWORD_INCORRECT,
    NEW_PASSWORD_IS_OLD_PASSWORD,
    UNKNOWN
}
