package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

/**
 * The OCBC app is not on the device, so the customer was sent to its store page instead.
 */
class OcbcAppNotFoundError : Exception()
