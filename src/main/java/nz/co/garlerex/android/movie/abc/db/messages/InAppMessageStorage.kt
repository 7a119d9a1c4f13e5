/*
 * Contract for keeping server in-app messages and the user's dismissals; VistaModule gives every
 * caller one shared InAppMessageStorageImpl, so all callers work on the same storage object.
 */
package nz.co.garlerex.android.movie.abc.db.messages

import nz.co.garlerex.android.movie.abc.models.InAppMessage

/**
 * The in-app messages received from the server, with the user's dismissals.
 */
interface InAppMessageStorage {

    /**
     * With onlyUndismissed, the dismissed messages are kept so they are not shown again.
     */
    fun clear(onlyUndismissed: Boolean)

    /**
     * The messages neither dismissed nor expired.
     */
    fun load(): List<InAppMessage>

    fun markDismissed(message: InAppMessage)

    fun store(messages: List<InAppMessage>)
}
