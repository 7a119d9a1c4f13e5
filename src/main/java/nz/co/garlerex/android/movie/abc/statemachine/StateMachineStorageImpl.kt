/*
 * Persists the state machine's current State, flow type and visited path in a private
 * SharedPreferences file. The two enums are stored as ordinals and the path as a Gson JSON array.
 * Each getter returns null or an empty list when nothing has been saved. Each save uses apply(),
 * so the disk write happens asynchronously after the in-memory update.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import java.lang.reflect.Type
import java.util.LinkedList
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import com.google.gson.Gson

class StateMachineStorageImpl @Inject constructor(val contextProvider: IContextProvider) : StateMachineStorage {

    override fun getCurrentState(): State? {
        // Integer.MIN_VALUE marks an absent key. Stored values are ordinals, so they stay valid
        // only while the State declaration order is unchanged, and an out-of-range ordinal throws
        // when it indexes the array.
        val currentOrdinal = prefs.getInt(CURRENT_STATE_KEY, Integer.MIN_VALUE)
        return if (currentOrdinal == Integer.MIN_VALUE) null else State.values()[currentOrdinal]
    }

    override fun getSavedPath(): LinkedList<State> {
        val json = prefs.getString(SAVED_PATH_KEY, "")

        // An absent or empty entry yields a new empty list. Otherwise Gson needs the TypeToken to
        // read the elements back as State values.
        return if (json.isNullOrEmpty()) LinkedList(emptyList<State>()) else {
            val typeToken: Type = object : TypeToken<List<State>>() {}.type
            LinkedList(gson.fromJson<List<State>>(json, typeToken))
        }
    }

    override fun getStateMachineFlowType(): StateMachineFlowType? {
        val currentOrdinal = prefs.getInt(FLOW_TYPE_KEY, Integer.MIN_VALUE)
        return if (currentOrdinal == Integer.MIN_VALUE) null else StateMachineFlowType.values()[currentOrdinal]
    }

    override fun saveCurrentState(state: State) {
        prefs.edit().putInt(CURRENT_STATE_KEY, state.ordinal).apply()
    }

    override fun savePath(path: LinkedList<State>) {
        // Copied to a plain List before serialising. An empty path is written as an empty JSON
        // array, which reads back as an empty LinkedList.
        val json = gson.toJson(path.toList())
        prefs.edit().putString(SAVED_PATH_KEY, json).apply()
    }

    override fun saveStateMachineFlowType(stateMachineFlowType: StateMachineFlowType) {
        prefs.edit().putInt(FLOW_TYPE_KEY, stateMachineFlowType.ordinal).apply()
    }

    private val gson = Gson()

    private lateinit var sharedPrefs: SharedPreferences

    // Preferences are opened lazily on first access
    private val prefs: SharedPreferences
        get() {
            val context = contextProvider.applicationContext
            // Only the first access opens the file, and later calls reuse sharedPrefs. The context
            // provider is still queried on every access.
            if (!::sharedPrefs.isInitialized) sharedPrefs = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
            return sharedPrefs
        }

    companion object {

        const val NAME = "state_machine_storage_name"
        const val CURRENT_STATE_KEY = "state_machine_storage_current_state_key"
        const val SAVED_PATH_KEY = "state_machine_storage_saved_path_key_json"
        const val FLOW_TYPE_KEY = "state_machine_storage_flow_type_key"
    }

}
