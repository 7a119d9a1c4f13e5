/*
 * Holds one child line's quantity, description and price in cents for display.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

data class ConcessionChildItemDisplayModel(
        val quantity: Int,
        val description: String,
        val priceInCents: Int) {

    companion object {
        const val DO_NOT_SHOW_QUANTITY = 0
    }

}
