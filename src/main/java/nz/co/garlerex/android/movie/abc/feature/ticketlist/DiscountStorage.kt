package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * The discounts of the ticket types last fetched.
 */
interface DiscountStorage {
    /**
     * Replaces the stored discounts of each ticket type in the list.
     */
    fun addDiscounts(discounts: List<DiscountStorageModel>)
}
