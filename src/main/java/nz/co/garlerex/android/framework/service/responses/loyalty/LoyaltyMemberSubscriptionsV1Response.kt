/*
 * Unwraps the Current subscription from a JSON response into domain LoyaltyMemberSubscriptions.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberSubscriptions

data class LoyaltyMemberSubscriptionsV1Response(
        @SerializedName("Current") val current: LoyaltyMemberSubscriptionV1Response?
) {
    fun toDomain(): LoyaltyMemberSubscriptions? {
        // Gives null when Current is absent or its own conversion gives null, so the wrapper is
        // never built around a missing subscription.
        return this.current?.toDomain()?.let { LoyaltyMemberSubscriptions(it) }
    }
}
