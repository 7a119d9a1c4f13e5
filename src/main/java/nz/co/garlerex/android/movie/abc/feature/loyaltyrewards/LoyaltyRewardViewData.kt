/*
 * Holds one reward row's display values; the nullable day and item counts decide which remaining
 * tag the row shows.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

data class LoyaltyRewardViewData(
    val imageUrl: String?,
    val recognitionId: String,
    val type: LoyaltyRewardType,
    val title: String,
    val numberOfDaysRemaining: Int?,
    val numberOfItemsRemaining: Int?,
    val price: String
)
