/*
 * Describes a deal suggested for an order, with eligibility flags and an optional per-order limit;
 * only excludesExistingDealsAvailable can change after construction.
 */
package nz.co.garlerex.android.movie.abc.feature.order

data class OrderSuggestedDeal(
    val id: String,
    val description: String?,
    val isSeasonPass: Boolean,
    val isTicketUpgrade: Boolean,
    val limitPerOrder: Int?,
    val requiresLoyalty: Boolean,
    val requiresVoucher: Boolean,
    val excludesExistingDeals: Boolean,
    var excludesExistingDealsAvailable: Int? = null,
    val hopk: String,
) {
    /**
     * Returns hopk unless it is empty, in which case id serves as the image id.
     */
    fun getDealImageId() = if (hopk.isNotEmpty()) hopk else id
}
