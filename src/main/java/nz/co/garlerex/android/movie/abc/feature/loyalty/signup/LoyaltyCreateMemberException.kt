package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

/**
 * Loyalty create member exceptions.
 *
 * @param reason the reason for the exception
 * @param message reason for the exception
 */
class LoyaltyCreateMemberException @JvmOverloads constructor(
    val reason: LoyaltyCreateMemberExceptionReason,
    message: String = ""
) : Exception(message)
