/*
 * Keeps order-flow state, four string identifiers and a StateMachineFlowType, in a private
 * SharedPreferences file behind the OrderStateStorage interface. Every property reads and writes
 * through the prefs getter, so the only field held here is the cached preferences handle. Writes
 * use apply(), which updates the in-memory values at once and saves to disk in the background.
 * clear() removes all five keys in a single edit.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import android.content.Context
import android.content.SharedPreferences

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType

class OrderStateStorageImpl @Inject constructor(
    val contextProvider: IContextProvider
) : OrderStateStorage {

    /**
     * Caches the preferences handle. It is filled on the first read of prefs and reused after
     * that.
     */
    private var sharedPrefs: SharedPreferences? = null

    override var ticketingSessionId: String?
        get() = prefs.getString(TICKETING_SESSION_ID_KEY, null)
        set(value) {
            // A null assignment is ignored and the previous value stays stored, so only clear()
            // removes a value. Every setter here follows the same rule.
            value?.let {
                prefs.edit().putString(TICKETING_SESSION_ID_KEY, it).apply()
            }
        }

    override var indexingSessionId: String?
        get() = prefs.getString(INDEXING_SESSION_ID_KEY, null)
        set(value) {
            value?.let {
                prefs.edit().putString(INDEXING_SESSION_ID_KEY, it).apply()
            }
        }

    override var cinemaId: String?
        get() = prefs.getString(CINEMA_ID_KEY, null)
        set(value) {
            value?.let {
                prefs.edit().putString(CINEMA_ID_KEY, it).apply()
            }
        }

    override var filmId: String?
        get() = prefs.getString(FILM_ID_KEY, null)
        set(value) {
            value?.let {
                prefs.edit().putString(FILM_ID_KEY, it).apply()
            }
        }

    override var stateMachineFlowType: StateMachineFlowType?
        get() = prefs.getInt(STATE_MACHINE_FLOW_TYPE_KEY, Int.MIN_VALUE).let {
            if (it == Int.MIN_VALUE)
                null
            else
                StateMachineFlowType.values()[it]
        }
        set(value) {
            value?.let {
                // The ordinal is stored, so reordering or inserting StateMachineFlowType constants
                // changes what saved numbers mean. For example, a saved 1 reads back as whichever
                // constant is now second.
                prefs.edit().putInt(STATE_MACHINE_FLOW_TYPE_KEY, it.ordinal).apply()
            }
        }

    override fun clear() {
        prefs
            .edit()
            .remove(FILM_ID_KEY)
            .remove(INDEXING_SESSION_ID_KEY)
            .remove(CINEMA_ID_KEY)
            .remove(TICKETING_SESSION_ID_KEY)
            .remove(STATE_MACHINE_FLOW_TYPE_KEY)
            .apply()
    }

    // Lazily opens the preferences file on first access
    private val prefs: SharedPreferences
        get() {
            val context = contextProvider.applicationContext
            if (sharedPrefs == null) {
                sharedPrefs = context.applicationContext.getSharedPreferences(
                    NAME,
                    Context.MODE_PRIVATE
                )
            }

            // sharedPrefs is non-null here because the branch above assigns it whenever it was
            // unset.
            return sharedPrefs!!
        }

    companion object {
        const val NAME = "order_state_storage_name"

        const val TICKETING_SESSION_ID_KEY = "order_state_storage_ticketing_session_id_key_key"
        const val INDEXING_SESSION_ID_KEY = "order_state_storage_indexing_session_id_key"
        const val CINEMA_ID_KEY = "order_state_storage_cinema_id_key"
        const val FILM_ID_KEY = "order_state_storage_film_id_key"
        const val STATE_MACHINE_FLOW_TYPE_KEY = "state_machine_flow_type_key"
    }
}
