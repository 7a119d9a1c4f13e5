package nz.co.garlerex.android.movie.abc.analytics.optin

import unnamed.se2

/**
 * Reports whether the first-launch analytics prompt should be shown, and records the user's
 * answer.
 */
interface AnalyticsOptInService {
    fun checkAnalyticsTrackingOptIn(): se2<Boolean>
    fun allowToSendAnalytics(flag: Boolean)
}
