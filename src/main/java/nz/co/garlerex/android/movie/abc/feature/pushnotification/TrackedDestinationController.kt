/*
 * Routes a tapped push to its screen. Each show method records the opening through
 * TrackingService, removes the message from pending storage and, when something was removed,
 * rebuilds the tray, all before navigating. Loyalty messages take a separate path: the message is
 * loaded asynchronously and handed to LoyaltyMessageController on the main thread.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.TrackingService
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageController
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsService
import timber.log.Timber

/**
 * Opens the screen a tapped push notification leads to, and records the opening against the push.
 */
class TrackedDestinationController @Inject constructor(
    private val navigationController: NavigationController,
    private val trackingService: TrackingService,
    private val loyaltyService: LoyaltyService,
    private val loyaltyMessageController: LoyaltyMessageController,
    private val pendingNotificationStorage: PendingNotificationStorage,
    private val notificationUpdater: NotificationUpdater,
    private val loyaltyRewardsService: LoyaltyRewardsService
) {

    /**
     * @param showMemberPage opens the member's page first, so that going back from the message
     * leads there
     */
    fun showLoyaltyMessageDetails(loyaltyMessageId: String, trackingSource: TrackingSource, showMemberPage: Boolean) {
        // Navigates to the member page before the load starts, so it sits beneath the message. If
        // the load fails, only a log entry follows and the member page stays.
        if (showMemberPage) navigationController.showLoyaltyMember()
        // The controller records the opening and clears the notification of the message.
        loyaltyService.getLoyaltyMessageForIdAsync(loyaltyMessageId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it, "Loyalty message $loyaltyMessageId not found") },
                onSuccess = { loyaltyMessageController.showResponseChooser(it, trackingSource, null) }
            )
    }

    fun showMovieList(trackingSource: TrackingSource) {
        // Recorded and cleared before navigating, for the movie list as for every other
        // destination here.
        opened(trackingSource)
        navigationController.showMovieList()
    }

    fun showMovieDetails(filmId: String, trackingSource: TrackingSource) {
        opened(trackingSource)
        // Passes whether a member is logged in at the time of the tap.
        navigationController.showTicketingWizardWithFilmIdFromHomepage(filmId, loyaltyService.isMemberLoggedIn())
    }

    fun showRecognitionDetails(recognitionId: String, trackingSource: TrackingSource) {
        opened(trackingSource)
        // only the rewards list loads them otherwise
        loyaltyRewardsService.refreshRewards()
        navigationController.showRewardDetails(recognitionId)
    }

    fun showUrlContent(url: String, trackingSource: TrackingSource) {
        opened(trackingSource)
        navigationController.showWebView(url, true)
    }

    fun showBookingDetails(bookingId: String, trackingSource: TrackingSource) {
        opened(trackingSource)
        navigationController.showBookingDetails(bookingId, false, true)
    }

    /**
     * Records the open against the push's message id, then clears that message from pending
     * storage.
     */
    private fun opened(trackingSource: TrackingSource) {
        trackingService.trackMessageOpened(trackingSource.messageId, trackingSource)
        // Redraws the tray only when something was removed, because update cancels and reposts
        // every notification.
        if (pendingNotificationStorage.remove(trackingSource.messageId)) {
            notificationUpdater.update()
        }
    }
}
