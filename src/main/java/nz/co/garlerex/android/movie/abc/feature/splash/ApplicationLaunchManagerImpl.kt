/*
 * Runs the app's start-up work as one Completable. It first fetches cinemas, then runs the
 * remaining jobs together: general setup, session attributes, in-app messages, booking migration,
 * push registration with token refresh, feedback availability and filter readiness. Every job
 * reports its outcome through the shared launchProcessEvents subject. Each job except the general
 * one and the cinema fetch turns an error into an UnexpectedError event and then completes, so one
 * failure does not stop the others. Observers should subscribe to launchProcessEvents before
 * subscribing to applicationLaunch(), because events sent earlier are not replayed.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.inject.Inject

import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.Callable

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.CinemaFilteringService
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.InAppMessageService
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.db.booking.BookingMigrator
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackService
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.AttributesService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.service.UnrecoverableLoginErrorException
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.get

/**
 * Defines the application's launch process flow.
 *
 * This class kicks off jobs after app launch,
 * and listening to the job's executions.
 * Sends out important events to the route and some classes that requires this class's information
 */

internal class ApplicationLaunchManagerImpl @Inject constructor(
    val settingsService: SettingsService,
    val filterData: FilterData,
    private val pushService: PushService,
    private val bookingMigrator: BookingMigrator,
    val appSettings: AppSettings,
    val userSettings: UserSettings,
    private val inAppMessageService: InAppMessageService,
    val analyticsService: IAnalyticsService,
    private val cinemaFilteringService: CinemaFilteringService,
    private val userSessionManager: UserSessionManager,
    private val feedbackService: FeedbackService,
    private val attributesService: AttributesService,
    val cinemaService: CinemaService
) : ApplicationLaunchManager {

    /**
     * A PublishSubject only delivers events to observers that are already subscribed. All launch
     * jobs push onto this single subject.
     */
    override val launchProcessEvents = PublishSubject.create<LaunchProcessEvents>()

    private fun checkFeedbackAvailability(): Completable {
        return feedbackService.getFeedbackAvailability()
            .emitErrorAndComplete()
    }

    /**
     * doOnError must come before onErrorComplete. Otherwise the error would be swallowed before it
     * could be published as UnexpectedError.
     */
    private fun Completable.emitErrorAndComplete(): Completable {
        return this
            .doOnError { launchProcessEvents.onNext(LaunchProcessEvents.UnexpectedError(it)) }
            .onErrorComplete()
    }

    /**
     * The body runs on subscription, not when applicationLaunch() builds the chain, so these side
     * effects happen only once the launch is subscribed.
     */
    private fun generalJob(): Completable {
        return Completable.create { emitter ->

            FirebaseCrashlytics.getInstance().setCustomKey("END_POINT", appSettings.hostUrl)
            FirebaseCrashlytics.getInstance().setCustomKey("BUILD_TYPE", "release")
            FirebaseCrashlytics.getInstance().setCustomKey("BUILD_FLAVOR", "cinemachainau")
            analyticsService.trackLaunch()

            // With no saved site group id, any selected site group is cleared before filtering
            // starts.
            if (filterData.savedSiteGroupId == null) {
                filterData.selectedSiteGroup = null
            }

            emitter.onComplete()
        }
    }

    /**
     * The Single's value is discarded here. Only success or failure matters to the launch.
     */
    private fun getSessionAttributes(): Completable {
        return Completable.fromSingle(
            attributesService.getSessionAttributes(true)
        ).emitErrorAndComplete()
    }

    private fun getSiteGroups(): Completable {

        // The Callable is deferred, so InitialFilterReady is sent at subscription time rather than
        // while applicationLaunch() is assembling jobs. An exception from canFilterByCinemaIds
        // becomes a Completable error routed to emitErrorAndComplete.
        val completable = Callable {
            launchProcessEvents.onNext(
                LaunchProcessEvents.InitialFilterReady(cinemaFilteringService.canFilterByCinemaIds())
            )
            Completable.complete()
        }

        return Completable
            .defer(completable)
            .emitErrorAndComplete()
    }

    private fun loadInAppMessage(): Completable {
        // The fetched message list is dropped. The call is kept for its success or failure.
        val completable = asRx { inAppMessageService.list(useCache = true) }
        return Completable
            .fromSingle(completable)
            .emitErrorAndComplete()
    }

    private fun migrateBooking(): Completable {
        // On successful migration, the bookings are published as BookingStoreUpdatedEvent before
        // the Single completes.
        val bookingObservable = bookingMigrator
            .migrateSmudgeBookings()
            .doOnSuccess { bookings -> launchProcessEvents.onNext(LaunchProcessEvents.BookingStoreUpdatedEvent(bookings.get())) }

        return Completable
            .fromSingle(bookingObservable)
            .emitErrorAndComplete()
    }

    /**
     * Push registration must complete before refreshToken is subscribed. A registration failure
     * skips the token refresh entirely.
     */
    private fun registerPushService(): Completable {
        val pushToken = pushService.registerPushNotification()
            .andThen(userSessionManager.refreshToken())
            .doOnSuccess { launchProcessEvents.onNext(LaunchProcessEvents.UserSessionTokenRetrieved) }
            .doOnError {
                // Only the error's cause is checked, so an UnrecoverableLoginErrorException thrown
                // directly does not match. On a match, observers get UnrecoverableLoginError
                // first, then UnexpectedError from emitErrorAndComplete.
                if (it.cause is UnrecoverableLoginErrorException) {
                    launchProcessEvents.onNext(
                        LaunchProcessEvents.UnrecoverableLoginError
                    )
                }
            }

        return Completable
            .fromSingle(pushToken)
            .emitErrorAndComplete()
    }

    override fun applicationLaunch(): Completable {
        // useCache = false forces a fresh fetch. A failure here completes silently, with no
        // UnexpectedError event.
        val cinemaCompletable = cinemaService
                .getCinemasSingle(useCache = false)
                .toCompletable()
                .onErrorComplete()
        val buildInfo = generalJob()
        val sessionCompletable = getSessionAttributes()
        val messageCompletable = loadInAppMessage()
        val migrateBooking = migrateBooking()
        val pushService = registerPushService()
        val feedbackService = checkFeedbackAvailability()
        val sites = getSiteGroups()

        // andThen holds back the merged jobs until the cinema fetch ends. mergeWith then
        // subscribes to all of them at once, so the order of their events is not fixed. The result
        // completes when every job has completed.
        return cinemaCompletable.andThen(
            buildInfo.mergeWith(sessionCompletable)
                .mergeWith(messageCompletable)
                .mergeWith(migrateBooking)
                .mergeWith(pushService)
                .mergeWith(feedbackService)
                .mergeWith(sites)
        )
    }
}
