/*
 * Bridges Firebase Cloud Messaging and the app's notification banner view model. Incoming data
 * payloads and refreshed device tokens go to the view model. Each notification it emits on
 * showNotificationBanner is stored as pending, tracked and then pushed to the notification
 * updater. onCreate must run injection before anything else, because every callback reads the
 * lateinit fields.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.inject.Inject
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.TrackingService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import timber.log.Timber


/**
 * This service overrides onMessageReceived to receive messages
 * and onNewToken to receive new tokens
 */
class VistaFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val defaultMessageId = "default_message_id"
    }

    @Inject
    private lateinit var notificationBannerViewModel: NotificationBannerViewModel

    @Inject
    private lateinit var pendingNotificationStorage: PendingNotificationStorage

    @Inject
    private lateinit var notificationUpdater: NotificationUpdater

    @Inject
    private lateinit var trackingService: TrackingService

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O, so earlier versions return without
        // creating one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The same string resource serves as both the channel id and its visible name.
        val channelName = getString(R.string.default_notification_channel_id)
        val channel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        )

        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    private fun sendNotification(notification: PendingNotification) {
        // The notification is added to storage before tracking and before the updater runs.
        pendingNotificationStorage.addItem(notification)
        trackReceived(notification)
        notificationUpdater.update()
    }

    private fun trackReceived(notification: PendingNotification) {
        val action = notification.action
        // Only notifications that carry an action are tracked, and each one is labelled with the
        // source "Push".
        if (action != null) {
            val onReceivedTrackingSource = TrackingSource(notification.messageId, notification.notificationId, "Push")
            trackingService.trackReceived(onReceivedTrackingSource, action, notification.actionArg)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // This must precede the channel setup and the subscription, since reading an uninjected
        // lateinit field throws UninitializedPropertyAccessException.
        Injection.getInjector().injectMembers(this)
        createNotificationChannel()

        // Each emitted notification is sent, and a stream error is only logged.
        notificationBannerViewModel.showNotificationBanner
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { sendNotification(it) }
            )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Timber.d("From: ${remoteMessage.from}")

        // check if remote message data exists
        val remoteMessageData = remoteMessage.data
        // A message with an empty data map is dropped without reaching the view model.
        if (remoteMessageData.isEmpty()) {
            return
        }

        notificationBannerViewModel.applicationReceivedPush(remoteMessageData)
    }

    /**
     * The refreshed token is only forwarded, and the view model decides what to do with it.
     */
    override fun onNewToken(refreshedToken: String) {
        notificationBannerViewModel.applicationReceivedDeviceToken(refreshedToken)
    }
}
