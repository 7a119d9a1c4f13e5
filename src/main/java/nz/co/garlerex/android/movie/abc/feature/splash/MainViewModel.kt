/*
 * Defines how the splash screen talks to its view model. Launch inputs come in as calls: the app
 * version at launch, a received URI, a selected push banner, foregrounding and a plain splash
 * opening. Results go out as observables of dialogs to show, errors, launch events and the
 * destination to route to. The select and complete methods return the user's answer to a shown
 * dialog.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo
import nz.co.garlerex.android.movie.abc.utils.Optional

interface MainViewModel {
    val showForceUpgradeDialog: Observable<Optional<String>>
    fun completeRecommendedUpgradeOption()
    val showRecommendedUpgradeDialog: Observable<Optional<String>>

    val showAnalyticsOptInOptions: Observable<Unit>
    val showUpcomingBookingDialog: Observable<String>
    fun selectAnalytics(optedIn: Boolean)
    fun selectUpcomingBooking(selected: Boolean, bookingId: String)

    val gotoMainView: Observable<MainRootDestination>

    fun applicationLaunched(currentVersion: String)
    fun applicationReceivedURL(uri: Uri)
    fun notificationBannerSelected(notificationInfo: PushMessageInfo)
    fun applicationForegrounded()
    /** A splash screen with no link or push is on show. */
    fun splashOpened()

    val showGeneralError: Observable<String>

    val launchProcessEvents: Observable<LaunchProcessEvents>
}
