/*
 * Maps a Gson-deserialized subscription, read from the JSON names SubscriptionId and Status, into
 * a domain LoyaltyMemberSubscription.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberSubscription
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberSubscriptionStatus

data class LoyaltyMemberSubscriptionV1Response(
        @SerializedName("SubscriptionId") val subscriptionId: Int?,
        @SerializedName("Status") val status: Int?
) {
    /**
     * Returns null when the id is null or when fromApi gives null for the status; only when both
     * are present is the domain object built.
     */
    fun toDomain(): LoyaltyMemberSubscription? {
        return this
            .subscriptionId
            ?.let { subscriptionId ->
                LoyaltyMemberSubscriptionStatus
                    .fromApi(this.status)
                    ?.let { status ->
                        LoyaltyMemberSubscription(
                                subscriptionId,
                                status
                        )
                    }
            }
    }
}
