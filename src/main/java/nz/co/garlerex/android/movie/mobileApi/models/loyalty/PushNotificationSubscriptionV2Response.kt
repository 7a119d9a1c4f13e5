/*
 * Pairs a push token with a platform string; both may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class PushNotificationSubscriptionV2Response(
        val pushToken : String?,
        val platform : String?
)
