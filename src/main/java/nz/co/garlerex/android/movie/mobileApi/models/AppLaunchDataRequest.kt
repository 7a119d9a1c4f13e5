/*
 * Request body for app launch data, carrying the connect API token.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class AppLaunchDataRequest(
        val connectApiToken: String
)
