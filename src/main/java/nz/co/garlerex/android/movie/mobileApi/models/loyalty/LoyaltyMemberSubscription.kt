/*
 * Gson-mapped subscription record; the annotations bind the JSON keys SubscriptionId and Status to
 * these camelCase properties.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyMemberSubscription(
    @SerializedName("SubscriptionId")
    val subscriptionId: Int,
    @SerializedName("Status")
    val status: LoyaltyMemberSubscriptionStatus
)
