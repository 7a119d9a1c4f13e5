/*
 * Rebuilds the notification tray from PendingNotificationStorage: it cancels everything, then
 * posts one notification per stored item. Each notification uses its pushId as both the
 * notification id and the PendingIntent request code. Tapping opens SplashActivity with an intent
 * whose action and extra come from the push action through PushConst, and which is marked as a
 * push with a TrackingSource of kind "Push".
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity

/**
 * Makes the tray show exactly the pending notifications. Tapping one opens the app with the intent
 * that mapPushMessageInfo reads.
 */
class NotificationUpdater @Inject constructor(
    private val contextProvider: IContextProvider,
    private val pendingNotificationStorage: PendingNotificationStorage
) {

    fun update() {
        val context = contextProvider.applicationContext
        val manager = NotificationManagerCompat.from(context)
        // Cancelling everything first makes the tray match storage exactly, so items removed from
        // storage disappear on the next update.
        manager.cancelAll()
        // An empty storage leaves the tray empty.
        pendingNotificationStorage.items.forEach { notification ->
            val notice = NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notification.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
                .setPriority(notification.priority)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notification.pushId, openIntent(notification), PENDING_INTENT_FLAGS))
                .build()
            // Two stored items with the same pushId post under one id, so the later one replaces
            // the earlier in the tray.
            manager.notify(notification.pushId, notice)
        }
    }

    /**
     * Builds the tap intent. An unknown or missing action maps to None, whose null intentAction
     * falls back to ACTION_MAIN, so the app simply opens.
     */
    private fun openIntent(notification: PendingNotification): Intent {
        val actionType = PushConst.getActionType(notification.action)
        val intent = Intent(contextProvider.applicationContext, SplashActivity::class.java)
            .setAction(actionType.intentAction ?: Intent.ACTION_MAIN)
            .putExtra(PushConst.EXTRA_IS_PUSH_NOTIFICATION, true)
            .putExtra(PushConst.EXTRA_TRACKING_SOURCE, TrackingSource(notification.messageId, notification.notificationId, "Push"))
        // Only action types with an extra carry actionArg. For example, ShowMovieInfo puts it
        // under EXTRA_FILM_ID, while ShowMovies adds nothing.
        actionType.extra?.let { intent.putExtra(it, notification.actionArg) }
        return intent
    }

    private companion object {
        /**
         * FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
         * request code. FLAG_IMMUTABLE exists only from API 23 (M), so older devices add 0.
         */
        val PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    }
}
