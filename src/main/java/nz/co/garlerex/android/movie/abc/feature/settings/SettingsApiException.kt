/*
 * Exception whose optional SettingsFetchError stays null when the no-argument constructor is used.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

class SettingsApiException : Exception {
    var error: SettingsFetchError? = null

    constructor()

    constructor(error: SettingsFetchError) : this() {
        this.error = error
    }
}
