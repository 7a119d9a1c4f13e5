package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

/**
 * Outcome of checking a card typed for a third-party ticket.
 */
enum class ThirdPartyCardValidationResult { SUCCESS, FAILED }
