/*
 * Holds a saved third-party card number with a flag for whether validation is in progress.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class ThirdPartySavedCardViewData(
    val cardNumber: String,
    val isValidating: Boolean
)
