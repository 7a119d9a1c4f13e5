/*
 * Routes the app from its splash screen by chaining Rx stages, each appending its own destinations
 * after the previous stage's, and sends every destination to the subject for the matching dialog
 * or page. The launch chain ends at the first final destination, then goActive subscribes a
 * combined version, login and push check that keeps running. Foregrounding cancels that check,
 * runs a shorter chain, then calls goActive again. Most stages use takeWhile, so a stage emits
 * only while its condition holds and completes to let the next one start. appLaunchDisposable is
 * disposed only when launch completes, and its isDisposed state gates foreground handling, splash
 * reopening and invite loading events.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

import com.google.inject.Inject

import java.util.NoSuchElementException

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.optin.AnalyticsOptInService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.toMainRootDestination
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionService
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.splash.impl.InviteFriendFailedToLoadException
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.get

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class MainViewModelImpl @Inject constructor(
    private val versionStatusService: VersionStatusService,
    private val analyticsOptInService: AnalyticsOptInService,
    private val userLoginStatusService: UserLoginStatusService,
    private val startupCinemaSelectionService: StartupCinemaSelectionService,
    private val startupLoginService: StartupLoginService,
    private val landingService: LandingService,
    private val settingsService: SettingsService,
    private val featureManager: FeatureManager,
    private val applicationLaunchManager: ApplicationLaunchManager,
    private val afterLoginManager: AfterLoginManager,
    private val applicationDataRepository: ApplicationDataRepository,
    private val uriHandlingService: URIHandlingService,
    private val inviteFriendHandlingService: InviteFriendHandlingService,
    private val upcomingBookingService: UpcomingBookingService,
    private val orderStateService: OrderStateService,
    private val orderState: OrderState,
    private val stringResources: StringResources,
    private val loyaltyRepository: LoyaltyRepository,
    private val territorySelectionService: TerritorySelectionService) : MainViewModel {

    /**
     * showDialog is true when the ids come from the booking service, so the user is asked first;
     * it is false when they come from the user's answer, so the details page opens directly.
     */
    data class UpcomingBookingData(val bookingIds: List<String>, val showDialog: Boolean)

    /**
     * These are PublishSubjects, so a view sees only events emitted after it subscribes; anything
     * emitted earlier is dropped.
     */
    private val showForceUpgradeDialogPS = PublishSubject.create<Optional<String>>()
    private val showRecommendedUpgradeDialogPS = PublishSubject.create<Optional<String>>()
    private val showAnalyticsOptInOptionsPS = PublishSubject.create<Unit>()
    /**
     * Holds the booking id and the user's answer, and is read only while
     * upcomingBookingCheckForegroundProcess is subscribed.
     */
    private val confirmUpcomingBookingDialogPS = PublishSubject.create<Pair<String, Boolean>>()
    private val showUpcomingBookingDialogPS = PublishSubject.create<String>()
    private val gotoMainViewPS = PublishSubject.create<MainRootDestination>()
    /**
     * Single.just emits once for each subscription, so each launch or foreground run that
     * subscribes starts its chain again.
     */
    private val appLaunchEvent = Single.just(Unit)
    private val appForegroundEvent = Single.just(Unit)
    private val appActiveEvent = BehaviorSubject.createDefault(false)

    /**
     * Holds the last selected push message. As a BehaviorSubject it replays the current value to
     * each new subscriber. It is reset to None once LoyaltyMessageDetails is routed, so the same
     * message is not shown twice.
     */
    private val pushMessageInfoBS = BehaviorSubject.createDefault<Optional<PushMessageInfo>>(Optional.None)

    /**
     * Never replaced, so once disposed it stays disposed and acts as the flag that the launch flow
     * has finished.
     */
    private val appLaunchDisposable = CompositeDisposable()
    /**
     * These two are replaced with a fresh composite for each run, because a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    private var appForegroundDisposable = CompositeDisposable()
    private var appActiveDisposable = CompositeDisposable()

    /**
     * Carries invite loading events, which launchProcessEvents merges with the launch manager's
     * events.
     */
    private val launchProcessEventsPS = PublishSubject.create<LaunchProcessEvents>()

    override val showGeneralError = PublishSubject.create<String>()

    /**
     * Passes each true opt-in check on as the opt-in dialog and completes at the first false. The
     * throw cannot run because takeWhile has already dropped false values.
     */
    private fun analyticsReadyProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        analyticsOptInService.checkAnalyticsTrackingOptIn()
            .takeWhile { it }
            .map { if (it) MainRootDestination.AnalyticsOptInOptionsDialog else throw IllegalStateException() }
            .let { source.concatWith(it) }

    /**
     * For each login state, looks up the social sign-on flag and pairs it with that state. flatMap
     * runs the lookups concurrently, so results may arrive in a different order. Example: Required
     * with the flag on gives OptionalLoginPage(SSO_LOGIN). NotRequired throws, so callers must
     * filter it out first.
     */
    private fun attachLoginType(source: Observable<StartupLoginState>): Observable<MainRootDestination> =
        source.flatMap(
            { loginRequired ->
                featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON)
                    .map { ssoLoginEnabled -> Pair(loginRequired, ssoLoginEnabled) }
                    .toObservable()

            }, false, Int.MAX_VALUE
        ).map { (loginRequired, ssoLoginEnabled) ->
            when (loginRequired) {
                StartupLoginState.Required -> {
                    val loginType = if (ssoLoginEnabled) LoginMethod.SSO_LOGIN else LoginMethod.LOYALTY_LOGIN
                    MainRootDestination.OptionalLoginPage(loginType)
                }
                StartupLoginState.LoggedIn -> MainRootDestination.LoyaltyDetails
                StartupLoginState.NotRequired -> throw IllegalStateException()
            }.exhaustive
        }

    /**
     * Emits ForceCinemasSelection for each true from the service and completes at the first false.
     */
    private fun forceCinemasSelectionProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        startupCinemaSelectionService.forcedCinemaSelection
            .takeWhile { it }
            .map { if (it) MainRootDestination.ForceCinemasSelection else throw IllegalStateException() }
            .let { source.concatWith(it) }

    /**
     * switchMap drops the pending login lookup when a newer value arrives. An earlier destination,
     * such as an upgrade dialog, passes through unchanged. Only an empty value triggers the login
     * check, whose result becomes the destination or stays None so that the push check can run.
     */
    private fun forceLoginActiveCheck(source: Observable<Optional<MainRootDestination>>): Observable<Optional<MainRootDestination>> =
        source.switchMap { currentDest ->
            if (currentDest.get() == null) {
                userLoginStatusService.getLoginActionRequired()
                    .flatMap({ action ->
                        when (action) {
                            UserLoginStatusService.LoginStatus.STATUS_LOGIN_REQUIRED -> {
                                // Runs when the status arrives, before the sign-on flag is
                                // fetched, so the order is cleared before the forced login page is
                                // produced.
                                orderStateService.resetAndCancelOrder()
                                featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON)
                                    .map { ssoLoginEnabled ->
                                        val loginType = if (ssoLoginEnabled) LoginMethod.SSO_LOGIN else LoginMethod.LOYALTY_LOGIN
                                        // Sent from inside map, so the logout message reaches
                                        // showGeneralError just before ForceLoginPage reaches the
                                        // subscriber.
                                        showGeneralError.onNext(stringResources.getString(R.string.logout_message))
                                        MainRootDestination.ForceLoginPage(loginType).asOptional()
                                    }.toObservable()
                            }
                            // Both statuses land on the current main flow. Only a logged-out user
                            // also gets the logout message.
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_OUT,
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN_ENFORCED -> {
                                if (action == UserLoginStatusService.LoginStatus.STATUS_LOGGED_OUT) {
                                    showGeneralError.onNext(stringResources.getString(R.string.logout_message))
                                }
                                // take(1) uses only the current main flow, so this inner stream
                                // completes instead of following later landing changes.
                                landingService.mainFlowObservable
                                    .map { it.toMainRootDestination().asOptional() }
                                    .take(1)
                            }
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN ->
                                Observable.just<Optional<MainRootDestination>>(Optional.None)
                        }
                    }, false, Int.MAX_VALUE)
            } else {
                Observable.just(currentDest)
            }
        }

    /**
     * Runs only while the status is STATUS_LOGIN_REQUIRED. A newer status replaces any sign-on
     * lookup still in flight. Unlike forceLoginActiveCheck, it neither resets the order nor shows
     * a message.
     */
    private fun forceLoginProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        userLoginStatusService.getLoginActionRequired()
            .takeWhile { it == UserLoginStatusService.LoginStatus.STATUS_LOGIN_REQUIRED }
            .switchMap { featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON).toObservable() }
            .map { ssoLoginEnabled ->
                val loginType = if (ssoLoginEnabled) {
                    LoginMethod.SSO_LOGIN
                } else {
                    LoginMethod.LOYALTY_LOGIN
                }
                MainRootDestination.ForceLoginPage(loginType)
            }
            .let { source.concatWith(it) }

    /**
     * Disposes the previous active subscription, so at most one active check runs at a time.
     */
    private fun goActive() {
        if (!appActiveDisposable.isDisposed) {
            appActiveDisposable.dispose()
        }

        appActiveDisposable = CompositeDisposable()

        // Each check passes an earlier destination through and fills an empty one. The order is
        // version dialog, then forced login, then push message.
        val process = versionStatusService.getVersionState()
            .let(this::versionActiveCheck)
            .let(this::forceLoginActiveCheck)
            .let(this::pushNotificationActiveCheck)


        // An empty value emits nothing. There is no onComplete, so this subscription lasts until
        // the next goActive or foreground run disposes it.
        val disposable = process
            .subscribeBy(
                onError = { t ->
                    showGeneralError.onNext(t.localizedMessage)
                    Timber.e(t)
                },
                onNext = { currentDestOptional ->
                    currentDestOptional.get()
                        ?.also { currentDest ->
                            when (currentDest) {
                                is MainRootDestination.ForceAppUpdateDialog -> {
                                    showForceUpgradeDialogPS.onNext(currentDest.url.asOptional())
                                }
                                is MainRootDestination.RecommendAppUpdateDialog -> {
                                    showRecommendedUpgradeDialogPS.onNext(currentDest.url.asOptional())
                                }
                                else -> {
                                    gotoMainViewPS.onNext(currentDest)
                                }
                            }

                            // Clearing makes pushNotificationActiveCheck emit None next, which
                            // this onNext then ignores.
                            currentDest.ifLoyaltyMessageCleanPushMessage()
                        }
                })

        appActiveDisposable.add(disposable)
    }

    private fun MainRootDestination.ifLoyaltyMessageCleanPushMessage() {
        if (this is MainRootDestination.LoyaltyMessageDetails) {
            pushMessageInfoBS.onNext(Optional.None)
        }
    }

    /**
     * handleTag yields a triple of booking tag info, session and empty-seat flag. On success the
     * order is set up from it. Example: an empty friend seat routes to InviteFriendSeatMap;
     * otherwise it routes to InviteFriendTicketList.
     */
    private fun inviteFriendProcess(
        upstream: Observable<MainRootDestination>,
        isForeground: Boolean): Observable<MainRootDestination> {
        val process = inviteFriendHandlingService.handleTag()
            .doOnSubscribe {
                // Loading events are only sent once the launch flow has finished
                if (appLaunchDisposable.isDisposed) {
                    launchProcessEventsPS.onNext(LaunchProcessEvents.InviteFriendsLoading(true))
                }
            }.doOnSuccess { (bookingTagInfo, session, isEmptyFriendSeat) ->
                orderStateService.setupOrderStateFromTag(bookingTagInfo, session, isEmptyFriendSeat)
            }.doFinally {
                if (appLaunchDisposable.isDisposed) {
                    launchProcessEventsPS.onNext(LaunchProcessEvents.InviteFriendsLoading(false))
                }
            }.map { (_, _, isEmptyFriendSeat) ->
                if (isEmptyFriendSeat) MainRootDestination.InviteFriendSeatMap else MainRootDestination.InviteFriendTicketList
            }.toObservable()
            .doOnError { t ->
                if (t !is NoSuchElementException) {
                    showGeneralError.onNext(t.localizedMessage)
                }
            }

        // After any error this stage emits nothing. The exception is a foreground run whose
        // failure is InviteFriendFailedToLoadException, which resumes with
        // landingProcess(upstream).
        val decisionFun = Function<Throwable, ObservableSource<MainRootDestination>> { t ->
            if (isForeground && t is InviteFriendFailedToLoadException) {
                landingProcess(upstream)
            } else {
                Observable.empty()
            }
        }

        // Upstream destinations come first, and the tag is handled only after upstream completes.
        return upstream.concatWith(process.onErrorResumeNext(decisionFun))
    }

    /**
     * Maps each main flow to its root destination. It is the last launch stage, so the final
     * takeUntil decides when it stops.
     */
    private fun landingProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        landingService.mainFlowObservable
            .map { it.toMainRootDestination() }
            .let { source.concatWith(it) }

    /**
     * takeWhile completes the stage at the first NotRequired, so attachLoginType never receives
     * the state it throws on.
     */
    private fun optionalLoginProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> {
        val startupLoginStates = startupLoginService.startupLoginRequired
            .takeWhile { it != StartupLoginState.NotRequired }

        return source.concatWith(attachLoginType(startupLoginStates))
    }

    /**
     * When no earlier destination exists, this follows pushMessageInfoBS live. Its current value
     * arrives first, then each banner selected while the app is active becomes
     * LoyaltyMessageDetails; None stays None.
     */
    private fun pushNotificationActiveCheck(source: Observable<Optional<MainRootDestination>>): Observable<Optional<MainRootDestination>> =
        source.switchMap { currentDest ->
            if (currentDest.get() == null) {
                pushMessageInfoBS.map { pushMessageInfo ->
                    pushMessageInfo.get()?.let { MainRootDestination.LoyaltyMessageDetails(it).asOptional() }
                        ?: Optional.None
                }
            } else {
                Observable.just(currentDest)
            }

        }

    /**
     * Because the BehaviorSubject replays its value, the stage completes at once when no message
     * is held. When a message is held, LoyaltyMessageDetails is emitted, the subscriber clears the
     * subject to None, and takeWhile then ends the stage. The throw cannot run because takeWhile
     * has already dropped empty values.
     */
    private fun pushNotificationCheckProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        pushMessageInfoBS.takeWhile { it.get() != null }
            .map { MainRootDestination.LoyaltyMessageDetails(it.get() ?: throw IllegalStateException()) }
            .let { source.concatWith(it) }


    /**
     * andThen(empty) adds no destination. It only holds back later stages until load completes,
     * and a load error goes to onError.
     */
    private fun runAfterLoginProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> = afterLoginManager
        .load()
        .let { it.andThen(Observable.empty<MainRootDestination>()) }
        .let { source.concatWith(it) }

    /**
     * Like runAfterLoginProcess, this only delays later stages until the launch work completes.
     */
    private fun runLaunchProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> = applicationLaunchManager
        .applicationLaunch()
        .let { it.andThen(Observable.empty<MainRootDestination>()) }
        .let { source.concatWith(it) }

    /**
     * Emits TerritorySelection while the list is non-empty and has no selected item. Example: [A,
     * B] with nothing selected emits; the first list with A selected, or an empty list, ends the
     * stage.
     */
    private fun territorySelectionCheckProcess(source: Observable<MainRootDestination>) =
        territorySelectionService.getTerritoriesSelection()
            .takeWhile { list ->
                val selectedItem = list.firstOrNull { it.isSelected }
                selectedItem == null && list.isNotEmpty()
            }.map {
                MainRootDestination.TerritorySelection
            }.let { source.concatWith(it) }

    /**
     * Merges service bookings (showDialog true) with user answers (showDialog false). Because the
     * answer subject never completes, the stage ends only through takeWhile or takeUntil. Example:
     * ["b1","b2"] gives ShowUpcomingBookingDialog("b1"). Confirming gives BookingDetailsPage("b1")
     * and ends the stage; declining yields an empty list and ends it with no page.
     */
    private fun upcomingBookingCheckForegroundProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> {

        val upcomingBookingDataSE = upcomingBookingService.getUpcomingBookings()
            .map { UpcomingBookingData(it, true) }.toObservable()

        return upcomingBookingDataSE
            .mergeWith(confirmUpcomingBookingDialogPS
                .doOnNext { (bookingId, _) ->
                    upcomingBookingService.shownUpcomingBookingDialog(bookingId)
                }
                .map { (bookingId, agree) ->
                    UpcomingBookingData(if (agree) listOf(bookingId) else emptyList(), false)
                })
            .takeWhile { it.bookingIds.isNotEmpty() }
            .map {
                val bookingId = it.bookingIds.first()

                if (it.showDialog) {
                    MainRootDestination.ShowUpcomingBookingDialog(bookingId)
                } else {
                    MainRootDestination.BookingDetailsPage(bookingId)
                }
            }
            .takeUntil { it is MainRootDestination.BookingDetailsPage }
            .let { source.concatWith(it) }
    }

    /**
     * At launch the first upcoming booking opens directly as its details page, with no dialog.
     * take(1) limits this to one destination, and an empty list ends the stage with none.
     */
    private fun upcomingBookingCheckLaunchProcess(source: Observable<MainRootDestination>): Observable<MainRootDestination> =
        upcomingBookingService.getUpcomingBookings()
            .toObservable()
            .takeWhile { it.isNotEmpty() }
            .map { it.first() }
            .map { MainRootDestination.BookingDetailsPage(it) }
            .take(1)
            .let { source.concatWith(it) }

    /**
     * Ready maps to None, so the login and push checks downstream still run.
     */
    private fun versionActiveCheck(source: Observable<VersionState>): Observable<Optional<MainRootDestination>> =
        source.map { state ->
            when (state) {
                is VersionState.ForceAppUpdate -> MainRootDestination.ForceAppUpdateDialog(state.url).asOptional()
                is VersionState.RecommendAppUpdate -> MainRootDestination.RecommendAppUpdateDialog(state.url).asOptional()
                is VersionState.Ready -> Optional.None
            }
        }

    /**
     * Each trigger value fetches the version states and passes update states until Ready arrives,
     * which ends the stage. The Ready branch in map cannot run.
     */
    private fun versionCheckProcess(source: Observable<Unit>): Observable<MainRootDestination> =
        source.flatMap({ versionStatusService.getVersionState() },
            false, Int.MAX_VALUE)
            .takeWhile { it != VersionState.Ready }
            .map { state ->
                when (state) {
                    is VersionState.ForceAppUpdate -> MainRootDestination.ForceAppUpdateDialog(state.url)
                    is VersionState.RecommendAppUpdate -> MainRootDestination.RecommendAppUpdateDialog(state.url)
                    is VersionState.Ready -> throw IllegalStateException()
                }.exhaustive
            }

    /**
     * Cancels the active check and any earlier foreground run before starting over. When the chain
     * completes, goActive resumes the active check.
     */
    override fun applicationForegrounded() {
        // Foreground handling only starts after the launch flow has finished
        if (!appLaunchDisposable.isDisposed) {
            return
        }

        if (!appActiveDisposable.isDisposed) {
            appActiveDisposable.dispose()
        }

        if (!appForegroundDisposable.isDisposed) {
            appForegroundDisposable.dispose()
            // The initial foreground composite is also undisposed, so the first foreground call
            // takes this branch too.
            appActiveEvent.onNext(false)
        }

        appForegroundDisposable = CompositeDisposable()

        val process = appForegroundEvent
            .toObservable()
            .map {
                // Runs inside map, so settings reload once per subscription and before the version
                // state is requested. Its Unit result is what versionCheckProcess receives.
                settingsService.reloadSettings()
            }
            .let(this::versionCheckProcess)
            .let { process -> inviteFriendProcess(process, true) }
            .let { process ->  upcomingBookingCheckForegroundProcess(process) }
            .let { process ->  pushNotificationCheckProcess(process) }
            .takeUntil { it.isFinalDestination }

        // Only upcoming booking dialogs go to their own subject; every other destination goes to
        // gotoMainView.
        val disposable = process
            .subscribeBy(onNext = {
                Timber.d("foreground dest is " + it)
                when (it) {
                    is MainRootDestination.ShowUpcomingBookingDialog -> showUpcomingBookingDialogPS.onNext(it.bookingId)
                    else ->  gotoMainViewPS.onNext(it)
                }

                it.ifLoyaltyMessageCleanPushMessage()
            }, onComplete = {
                appForegroundDisposable.dispose()
                goActive()
            }, onError = {
                showGeneralError.onNext(it.localizedMessage)
                Timber.e(it)
            })

        appForegroundDisposable.add(disposable)
    }

    override fun splashOpened() {
        // The launch routes the splash it starts with; one opened after the launch has finished
        // (the app reopened while its process lives) goes on to the default page.
        if (appLaunchDisposable.isDisposed) {
            gotoMainViewPS.onNext(landingService.mainFlow.toMainRootDestination())
        }
    }

    override fun applicationLaunched(currentVersion: String) {
        // Services are initialised before the chain is built, so versionCheckProcess reads state
        // that already has the current version.
        versionStatusService.init(currentVersion)
        applicationDataRepository.init()
        loyaltyRepository.deleteMemberImage()

        // Each stage starts only after the one before it completes, so this order is the order the
        // user sees destinations in. takeUntil stops at the first final destination and completes,
        // which triggers onComplete.
        val process = appLaunchEvent
            .toObservable()
            .map {
                settingsService.reloadSettings()
            }
            .let(this::versionCheckProcess)
            .let(this::runLaunchProcess)
            .let(this::analyticsReadyProcess)
            .let(this::forceLoginProcess)
            .let(this::territorySelectionCheckProcess)
            .let { process -> inviteFriendProcess(process, false) }
            .let(this::pushNotificationCheckProcess)
            .let(this::upcomingBookingCheckLaunchProcess)
            .let(this::forceCinemasSelectionProcess)
            .let(this::optionalLoginProcess)
            .let(this::runAfterLoginProcess)
            .let(this::landingProcess)
            .takeUntil { it.isFinalDestination }

        // onComplete disposes appLaunchDisposable first, marking launch as finished, and then
        // starts the active check.
        val disposable = process
            .subscribeBy(onNext = {
                Timber.d("launch dest is " + it)

                when (it) {
                    is MainRootDestination.ForceAppUpdateDialog -> {
                        showForceUpgradeDialogPS.onNext(it.url.asOptional())
                    }
                    is MainRootDestination.RecommendAppUpdateDialog -> {
                        showRecommendedUpgradeDialogPS.onNext(it.url.asOptional())
                    }
                    is MainRootDestination.AnalyticsOptInOptionsDialog -> {
                        showAnalyticsOptInOptionsPS.onNext(Unit)
                    }
                    else -> {
                        gotoMainViewPS.onNext(it)
                    }
                }

                it.ifLoyaltyMessageCleanPushMessage()
            }, onComplete = {
                appLaunchDisposable.dispose()
                goActive()
            }, onError = {
                showGeneralError.onNext(it.localizedMessage)
                Timber.e(it)
            })

        appLaunchDisposable.add(disposable)
    }

    override fun applicationReceivedURL(uri: Uri) {
        // Checks whether the full URI string starts with the web payment scheme; such URIs
        // complete the order's payment, and all other URIs go to uriHandlingService.
        if (uri.toString().startsWith(stringResources.getString(R.string.web_payment_scheme))) {
            orderState.completeOcbcPayment()
        } else {
            uriHandlingService.handleReceivedURL(uri)
        }
    }

    override fun completeRecommendedUpgradeOption() {
        // Reports to the version service that the recommended-update dialog has been handled.
        versionStatusService.hasShownRecommendAppUpdate()
    }

    override val gotoMainView: Observable<MainRootDestination>
        get() = gotoMainViewPS

    /**
     * Each read builds a new merged stream of launch-manager events and invite loading events.
     */
    override val launchProcessEvents: Observable<LaunchProcessEvents>
        get() = applicationLaunchManager.launchProcessEvents
            .mergeWith(launchProcessEventsPS)


    override val showAnalyticsOptInOptions: Observable<Unit>
        get() = showAnalyticsOptInOptionsPS

    override val showForceUpgradeDialog: Observable<Optional<String>>
        get() = showForceUpgradeDialogPS

    override val showRecommendedUpgradeDialog: Observable<Optional<String>>
        get() = showRecommendedUpgradeDialogPS

    override val showUpcomingBookingDialog: Observable<String>
        get() = showUpcomingBookingDialogPS

    /**
     * While the app is active, pushNotificationActiveCheck picks this up at once. Otherwise the
     * next launch or foreground run reads it in pushNotificationCheckProcess.
     */
    override fun notificationBannerSelected(pushMessageInfo: PushMessageInfo) =
        pushMessageInfoBS.onNext(pushMessageInfo.asOptional())

    override fun selectAnalytics(analyticsEnable: Boolean) {
        analyticsOptInService.allowToSendAnalytics(analyticsEnable)
    }

    /**
     * The answer only takes effect if the foreground booking stage is subscribed when it is sent,
     * since the subject does not replay.
     */
    override fun selectUpcomingBooking(confirm: Boolean, bookingId: String) =
        confirmUpcomingBookingDialogPS.onNext(Pair(bookingId, confirm))

}
