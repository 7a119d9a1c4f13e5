/*
 * Holds one suggested deal's description, per-order limit and eligibility flags as immutable
 * values; only hopk may be null, so readers must check it.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderSuggestedDealV2Entity(
    val id: String,
    val description: String,
    val isSeasonPass: Boolean,
    val isTicketUpgrade: Boolean,
    val limitPerOrder: Int,
    val requiresLoyalty: Boolean,
    val requiresVoucher: Boolean,
    val excludesExistingDeals: Boolean,
    val excludesExistingDealsAvailable: Int,
    val hopk: String?
)
