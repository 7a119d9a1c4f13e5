package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings

/**
 * [SettingsRepository] provides the ability to fetch and store application configuration settings on the device.
 */
interface SettingsRepository {
    /**
     * Fetch the latest app configuration settings from the mobile API and store them on the device.
     *
     * @return A completable that either completes successfully, or errors with a [SettingsApiException].
     */
    fun fetchSettings(): Completable

    /**
     * Store JSON formatted application configuration settings on the device.
     *
     * @param settings Store JSON formatted [ApplicationSettings] on the device.
     * @param updateRemote If true update the remote settings Map otherwise update the build settings Map
     *
     * @return True if the settings were successfully stored.
     */
    fun storeJsonSettings(settings: JsonObject, updateRemote: Boolean): Boolean

    /**
     * Retrieve the stored settings on the device as a JSON string.
     * @return The JSON formatted settings stored on the device.
     */
    fun getLocalSettings(): String?

    fun getSettings(): Observable<ApplicationSettings>

    /**
     * Returns null until settings have been emitted at least once.
     */
    fun getCurrentSettings(): ApplicationSettings?

    fun getBool(key: String): Boolean

    /**
     * Returns defaultValue when the key is absent.
     */
    fun getBool(key: String, defaultValue: Boolean): Boolean

    /**
     * Reads an integer setting by key, delegated to storage.
     */
    fun getInt(key: String): Int

    /**
     * Returns null when the key has no stored value.
     */
    fun getString(key: String): String?

    fun getString(key: String, local: Boolean): String?

    fun loadDefaults()

    /**
     * Delegates to storage. Intended to be paired with newVersionInstalled and setCurrentVersion.
     */
    fun migrate()

    /**
     * True when the installed version differs from the stored one. Storage defines the exact rule.
     */
    fun newVersionInstalled(): Boolean

    /**
     * Records the version so that newVersionInstalled can compare against it later.
     */
    fun setCurrentVersion(version: Int)

    /**
     * Starts listening for changes to stored setting keys. Unregister with
     * unregisterKeyChangeListener.
     */
    fun registerKeyChangeListener()

    /**
     * Stores settings that were loaded from a file, not fetched from the remote.
     */
    fun storeJsonSettings(settings: JsonObject): Boolean

    /**
     * Stops the listener started by registerKeyChangeListener.
     */
    fun unregisterKeyChangeListener()

    /**
     * Maps the stored values into ApplicationSettings and pushes the result to getSettings
     * subscribers.
     */
    fun emitSettings()

}
