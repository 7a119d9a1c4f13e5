package nz.co.garlerex.android.movie.abc.appservice

/**
 * A service call failed; the message is meant to be shown to the user as it is.
 */
class ServiceError(message: String?) : Exception(message)
