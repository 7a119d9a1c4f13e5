package unnamed

/**
 * The member's push registration as the loyalty model keeps it: only the token.
 */
data class PushNotificationSubscription(val pushToken: String?)
