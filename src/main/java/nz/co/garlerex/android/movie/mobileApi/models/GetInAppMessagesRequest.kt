/*
 * Sends the app version as the only query parameter, left out when null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Asks for the in-app messages meant for this version of the app.
 */
data class GetInAppMessagesRequest(val appVersion: String?) {
    fun toUrlQueryString(): String = urlQuery("appVersion" to appVersion)
}
