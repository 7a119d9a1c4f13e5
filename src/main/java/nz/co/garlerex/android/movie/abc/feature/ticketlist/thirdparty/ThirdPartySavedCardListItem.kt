/*
 * Holds one saved card number and whether that card is being validated.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

data class ThirdPartySavedCardListItem(val cardNumber: String, val isValidating: Boolean)
