/*
 * Holds a V1 push subscription, and conversion builds the domain object from the push token alone.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.Platform
import unnamed.PushNotificationSubscription

internal data class PushNotificationSubscriptionV1Response(
    var PushToken: String?,
    var Platform: Platform?
) {
    fun toDomain() = PushNotificationSubscription(pushToken = PushToken)
}
