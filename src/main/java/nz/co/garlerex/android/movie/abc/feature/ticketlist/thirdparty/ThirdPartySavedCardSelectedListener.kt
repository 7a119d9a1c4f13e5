/*
 * Single-method callback carrying the number of the card the customer picked.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

/**
 * Told when a saved card is tapped.
 */
interface ThirdPartySavedCardSelectedListener {
    fun select(cardNumber: String)
}
