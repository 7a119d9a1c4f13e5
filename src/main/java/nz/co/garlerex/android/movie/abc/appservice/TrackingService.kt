/*
 * One singleton holds two things: the feedback-prompt flags, stored in a private SharedPreferences
 * file, and analytics events for push and loyalty messages. Flags read their defaults when nothing
 * is stored. Writes use apply, which keeps the value in memory at once and writes it to disk
 * later. Each event merges the tracking source's fields with call-specific extras.
 */
package nz.co.garlerex.android.movie.abc.appservice

import android.content.Context
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.analytics.AnalyticsEvent
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.feature.pushnotification.TrackingSource

/**
 * Engagement with push and loyalty messages (reported to analytics), and the stored flags of the
 * feedback prompt.
 */
@Singleton
class TrackingService @Inject constructor(
    private val contextProvider: IContextProvider,
    private val analyticsService: IAnalyticsService
) {
    /**
     * A getter rather than a stored field, so the preferences are looked up through the
     * application context on each use.
     */
    private val prefs
        get() = contextProvider.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The number of purchases counted for the feedback prompt. Nothing in the app counts purchases,
     * so it stays at 0 and the prompt may show after every purchase.
     */
    val purchaseSuccesses: Int
        get() = prefs.getInt(KEY_PURCHASE_SUCCESSES, 0)

    /**
     * True until setShouldAskForFeedback(false) stores otherwise; the reminder flag works the same
     * way.
     */
    fun shouldAskForFeedback(): Boolean = prefs.getBoolean(KEY_ASK_FOR_FEEDBACK, true)

    fun setShouldAskForFeedback(shouldAsk: Boolean) = prefs.edit().putBoolean(KEY_ASK_FOR_FEEDBACK, shouldAsk).apply()

    fun shouldShowReminder(): Boolean = prefs.getBoolean(KEY_SHOW_REMINDER, true)

    fun setShouldShowReminder(shouldShow: Boolean) = prefs.edit().putBoolean(KEY_SHOW_REMINDER, shouldShow).apply()

    /**
     * Null values, such as a missing actionArg, go into the event map as they are.
     */
    fun trackReceived(trackingSource: TrackingSource, action: String, actionArg: String?) =
        analyticsService.trackEvent(MessageEvent("push_received", trackingSource, mapOf("action" to action, "action_arg" to actionArg)))

    fun trackMessageOpened(messageId: String?, trackingSource: TrackingSource) =
        analyticsService.trackEvent(MessageEvent("message_opened", trackingSource, mapOf("message_id" to messageId)))

    /**
     * The extras are added after the source fields, so an extra with the same key would replace a
     * source field.
     */
    private class MessageEvent(name: String, source: TrackingSource, extra: Map<String, Any?>) : AnalyticsEvent(name,
        mapOf("source" to source.source, "push_message_id" to source.messageId, "notification_id" to source.notificationId) + extra)

    private companion object {
        // These are the stored names, so renaming one loses whatever users stored under the old
        // name.
        const val PREFS = "TrackingService"
        const val KEY_PURCHASE_SUCCESSES = "purchaseSuccesses"
        const val KEY_ASK_FOR_FEEDBACK = "askForFeedback"
        const val KEY_SHOW_REMINDER = "showFeedbackReminder"
    }
}
