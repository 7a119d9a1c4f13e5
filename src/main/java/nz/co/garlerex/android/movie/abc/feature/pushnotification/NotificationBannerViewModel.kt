/*
 * Takes in device tokens and push payloads, and emits the notifications to show as banners through
 * showNotificationBanner.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification
import io.reactivex.Observable


interface NotificationBannerViewModel {

    val showNotificationBanner: Observable<PendingNotification>

    fun applicationReceivedDeviceToken(deviceToken: String?)

    fun applicationReceivedPush(pushPayload: Map<String, String>)
}
