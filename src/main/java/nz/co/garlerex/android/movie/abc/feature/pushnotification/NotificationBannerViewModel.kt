package nz.co.garlerex.android.movie.abc.feature.pushnotification

import unnamed.se2

interface NotificationBannerViewModel {

    /**
     * Emits each notification that should appear as an in-app banner.
     */
    val showNotificationBanner: se2<PendingNotification>

    fun applicationReceivedDeviceToken(deviceToken: String?)

    /**
     * Keys are read as plain strings such as "action", "actionarg" and "body".
     */
    fun applicationReceivedPush(pushPayload: Map<String, String>)
}
