/*
 * Holds the already-filtered and formatted values of one loyalty reward for its details screen,
 * including the action label and helper text.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards
import org.joda.time.DateTime


data class LoyaltyRewardDetailsViewData(
    val imageUrl: String?,
    val type: LoyaltyRewardType,
    val title: String,
    val description: String,
    val numberOfDaysRemaining: Int?,
    val numberOfItemsRemaining: Int?,
    val expiryDate: DateTime?,
    val price: LoyaltyRewardPrice?,
    val helper: String,
    val actionText: String
)
