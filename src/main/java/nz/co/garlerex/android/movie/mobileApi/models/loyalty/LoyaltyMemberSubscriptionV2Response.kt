package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyMemberSubscriptionV2Response(
    @SerializedName("subscriptionId")
    val subscriptionId: Int?,
    @SerializedName("status")
    val status: Int?
) {
    fun toDomain(): LoyaltyMemberSubscription? {
        // An unknown status or a missing id gives null.
        val status = LoyaltyMemberSubscriptionStatus.fromApi(status) ?: return null
        return subscriptionId?.let { LoyaltyMemberSubscription(it, status) }
    }

}
