/*
 * Gson-stored record of one shown push notification, kept by PendingNotificationStorage and drawn
 * by NotificationUpdater.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

/**
 * A push message waiting in the notification tray until it is opened or its loyalty message is
 * read. [action] and [actionArg] say what tapping it opens (see PushConst).
 */
class PendingNotification {
    var body: String? = null
    var action: String? = null
    var actionArg: String? = null
    var messageId: String? = null
    var notificationId: String? = null
    /**
     * Both the tray notification id and the PendingIntent request code.
     */
    var pushId: Int = 0
    /**
     * Passed straight to NotificationCompat.Builder.setPriority.
     */
    var priority: Int = 0
}
