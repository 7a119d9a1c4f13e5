/*
 * Holds the member's current subscription, which Gson reads from the "Current" field.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyMemberSubscriptions(
    @SerializedName("Current")
    val current: LoyaltyMemberSubscription
)
