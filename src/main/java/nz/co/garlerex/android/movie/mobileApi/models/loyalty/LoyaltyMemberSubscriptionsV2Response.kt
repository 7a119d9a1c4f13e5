package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyMemberSubscriptionsV2Response(
    @SerializedName("current")
    val current: LoyaltyMemberSubscriptionV2Response?
) {
    /**
     * Null if current is absent or its own conversion fails.
     */
    fun toDomain(): LoyaltyMemberSubscriptions? =
            current?.toDomain()?.let { LoyaltyMemberSubscriptions(it) }
}
