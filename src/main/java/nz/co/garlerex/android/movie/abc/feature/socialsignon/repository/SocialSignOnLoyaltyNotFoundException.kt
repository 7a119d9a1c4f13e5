package nz.co.garlerex.android.movie.abc.feature.socialsignon.repository

/**
 * Exception with a fixed default message, so callers can throw it with no arguments.
 */
class SocialSignOnLoyaltyNotFoundException(
    message: String = "The user's external issuer email is not currently linked with an existing Loyalty Member",
) : Exception(message)
