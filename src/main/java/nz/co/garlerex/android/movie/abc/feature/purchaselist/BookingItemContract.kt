/*
 * A single row for a booking in the purchase list, giving only its title and details text.
 */
package nz.co.garlerex.android.movie.abc.feature.purchaselist

/**
 * A booking shown as one row: its title over one line of details.
 */
interface BookingItemContract {
    interface ViewModel {
        val title: String
        val details: String
    }
}
