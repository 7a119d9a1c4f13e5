/*
 * reloadSettings returns nothing, so its results do not come back through this call.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

interface SettingsService {

    /**
     * Loads the shipped settings after an upgrade, then fetches the server's settings and launch
     * data in the background; settings are emitted either way.
     */
    fun reloadSettings()
}
