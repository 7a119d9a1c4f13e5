/*
 * Failure kinds for fetching server settings, letting a caller branch on the cause.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

/**
 * Why fetching the server's settings failed: no answer, a server error, or an answer that could
 * not be used.
 */
enum class SettingsFetchError {
    NETWORK, SERVER, BAD_DATA
}
