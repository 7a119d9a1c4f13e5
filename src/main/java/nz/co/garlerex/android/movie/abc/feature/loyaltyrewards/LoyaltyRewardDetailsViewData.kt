package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import unnamed.wg3

/**
 * Display model for one reward; helper and actionText are empty strings, not null, when there is
 * nothing to show.
 */
data class LoyaltyRewardDetailsViewData(
    val imageUrl: String?,
    val type: LoyaltyRewardType,
    val title: String,
    val description: String,
    val numberOfDaysRemaining: Int?,
    val numberOfItemsRemaining: Int?,
    val expiryDate: wg3?,
    val price: LoyaltyRewardPrice?,
    val helper: String,
    val actionText: String
)
