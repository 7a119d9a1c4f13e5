/*
 * Keeps the shown push notifications as one Gson JSON array in private SharedPreferences, so they
 * outlive the process. Every read parses the stored array afresh. Every change reads the whole
 * list, edits it and writes the whole list back.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.content.Context
import com.google.gson.Gson
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

/**
 * The push notifications shown in the tray, kept across app restarts.
 */
@Singleton
class PendingNotificationStorage @Inject constructor(private val contextProvider: IContextProvider) {
    private val gson = Gson()

    private val prefs
        get() = contextProvider.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Parsed anew on each access. When nothing is stored, the result is an empty list rather than
     * null.
     */
    val items: List<PendingNotification>
        get() = prefs.getString(KEY_ITEMS, null)?.let { gson.fromJson(it, Array<PendingNotification>::class.java).toList() } ?: emptyList()

    /**
     * Appends without checking for duplicates, so the same message can be stored twice.
     */
    fun addItem(notification: PendingNotification) = save(items + notification)

    /**
     * @return whether a notification of the message was pending
     */
    fun remove(messageId: String?): Boolean {
        val current = items
        val kept = current.filter { it.messageId != messageId }
        save(kept)
        return kept.size != current.size
    }

    private fun save(list: List<PendingNotification>) {
        // apply writes to disk asynchronously, but the in-memory prefs change at once, so the next
        // read of items already sees the new list.
        prefs.edit().putString(KEY_ITEMS, gson.toJson(list.toTypedArray())).apply()
    }

    private companion object {
        const val PREFS = "PendingNotifications"
        const val KEY_ITEMS = "items"
    }
}
