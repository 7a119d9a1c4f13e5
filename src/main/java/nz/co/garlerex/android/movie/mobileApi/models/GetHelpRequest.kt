/*
 * Bundles a help request's booking, session, customer, alert, comment, language, push token and
 * seat details; the seat is the only non-null field without a default.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.PushNotificationSubscriptionV2Response

data class GetHelpRequest(
    val bookingId: String?,
    val sessionId: String? = "",
    val customerName: String?,
    val alertCode: String?,
    val helpComment: String?,
    val languageTag: String = "",
    val pushTokenInfo: PushNotificationSubscriptionV2Response? = null,
    val seat: DeliverySeatInfoEntity
)
