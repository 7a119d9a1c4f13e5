/*
 * Immutable value holder for app settings. The version strings and store URL may be null, while
 * the mode and flag fields are always present.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

data class ApplicationSettings(
    val minimumVersion: String?,
    val minimumRecommendedVersion: String?,
    val loginMode: LoginMode,
    val mainFlow: MainFlow,
    val useMainFlow: Boolean,
    val startupCinemaSelectionMode: StartupCinemaSelectionMode,
    val playStoreURL: String?,
    val enableAnalyticsTracking: Boolean,
    val enableAnalyticsTrackingPromptOnFirstLaunch: Boolean
)
