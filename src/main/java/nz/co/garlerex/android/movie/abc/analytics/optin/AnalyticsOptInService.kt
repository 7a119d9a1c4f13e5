/*
 * Declares a Boolean opt-in check stream and a call that records the user's analytics choice.
 */
package nz.co.garlerex.android.movie.abc.analytics.optin
import io.reactivex.Observable


interface AnalyticsOptInService {
    fun checkAnalyticsTrackingOptIn(): Observable<Boolean>
    fun allowToSendAnalytics(flag: Boolean)
}
