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

import unnamed.bk2
import unnamed.c
import unnamed.cq3
import unnamed.fg2
import unnamed.fk2
import unnamed.if2
import unnamed.qj2
import unnamed.se2
import unnamed.sn2
import unnamed.ti2
import unnamed.tl2
import unnamed.un2
import unnamed.ve2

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
     * showDialog is true when the booking list comes from the service, and false when it comes
     * from the user's answer to the dialog.
     */
    data class UpcomingBookingData(val bookingIds: List<String>, val showDialog: Boolean)

    private val showForceUpgradeDialogPS = un2<Optional<String>>()
    private val showRecommendedUpgradeDialogPS = un2<Optional<String>>()
    private val showAnalyticsOptInOptionsPS = un2<Unit>()
    private val confirmUpcomingBookingDialogPS = un2<Pair<String, Boolean>>()
    private val showUpcomingBookingDialogPS = un2<String>()
    private val gotoMainViewPS = un2<MainRootDestination>()
    private val appLaunchEvent = tl2<Unit>(Unit)
    private val appForegroundEvent = tl2<Unit>(Unit)
    private val appActiveEvent = sn2.R(false)

    private val pushMessageInfoBS = sn2.R<Optional<PushMessageInfo>>(Optional.None)

    private val appLaunchDisposable = if2()
    private var appForegroundDisposable = if2()
    private var appActiveDisposable = if2()

    private val launchProcessEventsPS = un2<LaunchProcessEvents>()

    override val showGeneralError = un2<String>()

    private fun analyticsReadyProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        analyticsOptInService.checkAnalyticsTrackingOptIn()
            .O { it }
            .y { if (it) MainRootDestination.AnalyticsOptInOptionsDialog else throw IllegalStateException() }
            .let { source.j(it) }

    private fun attachLoginType(source: se2<StartupLoginState>): se2<MainRootDestination> =
        source.t(
            { loginRequired ->
                featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON)
                    .n { ssoLoginEnabled -> Pair(loginRequired, ssoLoginEnabled) }
                    .w()

            }, false, Int.MAX_VALUE
        ).y { (loginRequired, ssoLoginEnabled) ->
            when (loginRequired) {
                StartupLoginState.Required -> {
                    // The social sign-on feature flag picks the login method: SSO when it is
                    // enabled, loyalty login otherwise.
                    val loginType = if (ssoLoginEnabled) LoginMethod.SSO_LOGIN else LoginMethod.LOYALTY_LOGIN
                    MainRootDestination.OptionalLoginPage(loginType)
                }
                StartupLoginState.LoggedIn -> MainRootDestination.LoyaltyDetails
                StartupLoginState.NotRequired -> throw IllegalStateException()
            }.exhaustive
        }

    private fun forceCinemasSelectionProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        startupCinemaSelectionService.getForcedCinemaSelection()
            .O { it }
            .y { if (it) MainRootDestination.ForceCinemasSelection else throw IllegalStateException() }
            .let { source.j(it) }

    private fun forceLoginActiveCheck(source: se2<Optional<MainRootDestination>>): se2<Optional<MainRootDestination>> =
        source.L { currentDest ->
            if (currentDest.get() == null) {
                userLoginStatusService.getLoginActionRequired()
                    .t({ action ->
                        when (action) {
                            // When login becomes required, the current order is reset and
                            // cancelled before the user is sent to the forced login page, and the
                            // logout message is shown.
                            UserLoginStatusService.LoginStatus.STATUS_LOGIN_REQUIRED -> {
                                orderStateService.resetAndCancelOrder()
                                featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON)
                                    .n { ssoLoginEnabled ->
                                        val loginType = if (ssoLoginEnabled) LoginMethod.SSO_LOGIN else LoginMethod.LOYALTY_LOGIN
                                        showGeneralError.onNext(stringResources.getString(R.string.logout_message))
                                        MainRootDestination.ForceLoginPage(loginType).asOptional()
                                    }.w()
                            }
                            // A logged-out user sees the logout message. Both statuses then route
                            // to the first landing destination only.
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_OUT,
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN_ENFORCED -> {
                                if (action == UserLoginStatusService.LoginStatus.STATUS_LOGGED_OUT) {
                                    showGeneralError.onNext(stringResources.getString(R.string.logout_message))
                                }
                                landingService.getMainFlowObservable()
                                    .y { it.toMainRootDestination().asOptional() }
                                    .M(1)
                            }
                            // A logged-in user produces no destination, so the push message check
                            // decides next.
                            UserLoginStatusService.LoginStatus.STATUS_LOGGED_IN ->
                                se2.x(Optional.None)
                        }
                    }, false, Int.MAX_VALUE)
            } else {
                bk2(currentDest)
            }
        }

    private fun forceLoginProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        userLoginStatusService.getLoginActionRequired()
            .O { it == UserLoginStatusService.LoginStatus.STATUS_LOGIN_REQUIRED }
            .L { featureManager.getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON).w() }
            .y { ssoLoginEnabled ->
                val loginType = if (ssoLoginEnabled) {
                    LoginMethod.SSO_LOGIN
                } else {
                    LoginMethod.LOYALTY_LOGIN
                }
                MainRootDestination.ForceLoginPage(loginType)
            }
            .let { source.j(it) }

    private fun goActive() {
        // Any earlier active subscription is disposed before a new container is made, so repeated
        // calls never leave two active-check flows emitting at once.
        if (!appActiveDisposable.isDisposed) {
            appActiveDisposable.dispose()
        }

        // A disposed container cannot be reused, so a fresh one is created on every call.
        appActiveDisposable = if2()

        // Order matters: version state is checked first, then the forced-login state, then a
        // pending push message. Each later check only runs when the earlier one produced no
        // destination.
        val process = versionStatusService.getVersionState()
            .let(this::versionActiveCheck)
            .let(this::forceLoginActiveCheck)
            .let(this::pushNotificationActiveCheck)


        val disposable = process
            .c(
                onError = { t ->
                    showGeneralError.onNext(t.localizedMessage)
                    cq3.d.e(t)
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

                            // A loyalty message destination consumes the stored push message, so
                            // the same message is not opened again by a later check.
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

    private fun inviteFriendProcess(
        upstream: se2<MainRootDestination>,
        isForeground: Boolean): se2<MainRootDestination> {
        val process = inviteFriendHandlingService.handleTag()
            .h {
                // Loading events are only sent once the launch flow has finished
                if (appLaunchDisposable.isDisposed) {
                    launchProcessEventsPS.onNext(LaunchProcessEvents.InviteFriendsLoading(true))
                }
            }.i { (bookingTagInfo, session, isEmptyFriendSeat) ->
                orderStateService.setupOrderStateFromTag(bookingTagInfo, session, isEmptyFriendSeat)
            }.e {
                if (appLaunchDisposable.isDisposed) {
                    launchProcessEventsPS.onNext(LaunchProcessEvents.InviteFriendsLoading(false))
                }
            }.n { (_, _, isEmptyFriendSeat) ->
                if (isEmptyFriendSeat) MainRootDestination.InviteFriendSeatMap else MainRootDestination.InviteFriendTicketList
            }.w()
            .n(fg2.d, { t ->
                if (t !is NoSuchElementException) {
                    showGeneralError.onNext(t.localizedMessage)
                }
            }, fg2.c, fg2.c)

        val decisionFun: (Throwable) -> ve2<MainRootDestination> = { t ->
            if (isForeground && t is InviteFriendFailedToLoadException) {
                landingProcess(upstream)
            } else {
                qj2.a
            }
        }

        return upstream.j(fk2(process,
            decisionFun, false))
    }

    private fun landingProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        landingService.getMainFlowObservable()
            .y { it.toMainRootDestination() }
            .let { source.j(it) }

    /**
     * Only Required and LoggedIn states reach attachLoginType. NotRequired is filtered out here,
     * which is why the throw for it cannot be reached.
     */
    private fun optionalLoginProcess(source: se2<MainRootDestination>): se2<MainRootDestination> {
        val startupLoginStates = startupLoginService.getStartupLoginRequired()
            .O { it != StartupLoginState.NotRequired }

        return source.j(attachLoginType(startupLoginStates))
    }

    private fun pushNotificationActiveCheck(source: se2<Optional<MainRootDestination>>): se2<Optional<MainRootDestination>> =
        source.L { currentDest ->
            if (currentDest.get() == null) {
                pushMessageInfoBS.y { pushMessageInfo ->
                    pushMessageInfo.get()?.let { MainRootDestination.LoyaltyMessageDetails(it).asOptional() }
                        ?: Optional.None
                }
            } else {
                bk2(currentDest)
            }

        }

    private fun pushNotificationCheckProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        pushMessageInfoBS.O { it.get() != null }
            .y { MainRootDestination.LoyaltyMessageDetails(it.get() ?: throw IllegalStateException()) }
            .let { source.j(it) }


    private fun runAfterLoginProcess(source: se2<MainRootDestination>): se2<MainRootDestination> = afterLoginManager
        .load()
        .let { ti2<MainRootDestination>(it, qj2.a) }
        .let { source.j(it) }

    private fun runLaunchProcess(source: se2<MainRootDestination>): se2<MainRootDestination> = applicationLaunchManager
        .applicationLaunch()
        .let { ti2<MainRootDestination>(it, qj2.a) }
        .let { source.j(it) }

    private fun territorySelectionCheckProcess(source: se2<MainRootDestination>) =
        territorySelectionService.getTerritoriesSelection()
            .O { list ->
                val selectedItem = list.firstOrNull { it.isSelected }
                selectedItem == null && list.isNotEmpty()
            }.y {
                MainRootDestination.TerritorySelection
            }.let { source.j(it) }

    private fun upcomingBookingCheckForegroundProcess(source: se2<MainRootDestination>): se2<MainRootDestination> {

        val upcomingBookingDataSE = upcomingBookingService.getUpcomingBookings()
            .n { UpcomingBookingData(it, true) }.w()

        return upcomingBookingDataSE
            .A(confirmUpcomingBookingDialogPS
                .n({ (bookingId, _) ->
                    upcomingBookingService.shownUpcomingBookingDialog(bookingId)
                }, fg2.d, fg2.c, fg2.c)
                .y { (bookingId, agree) ->
                    UpcomingBookingData(if (agree) listOf(bookingId) else emptyList(), false)
                })
            .O { it.bookingIds.isNotEmpty() }
            .y {
                // Only the first booking is used when several are upcoming.
                val bookingId = it.bookingIds.first()

                if (it.showDialog) {
                    MainRootDestination.ShowUpcomingBookingDialog(bookingId)
                } else {
                    MainRootDestination.BookingDetailsPage(bookingId)
                }
            }
            .N { it is MainRootDestination.BookingDetailsPage }
            .let { source.j(it) }
    }

    /**
     * At launch there is no dialog: the first upcoming booking opens its details page directly,
     * and only the first such result is taken.
     */
    private fun upcomingBookingCheckLaunchProcess(source: se2<MainRootDestination>): se2<MainRootDestination> =
        upcomingBookingService.getUpcomingBookings()
            .w()
            .O { it.isNotEmpty() }
            .y { it.first() }
            .y { MainRootDestination.BookingDetailsPage(it) }
            .M(1)
            .let { source.j(it) }

    private fun versionActiveCheck(source: se2<VersionState>): se2<Optional<MainRootDestination>> =
        source.y { state ->
            when (state) {
                is VersionState.ForceAppUpdate -> MainRootDestination.ForceAppUpdateDialog(state.url).asOptional()
                is VersionState.RecommendAppUpdate -> MainRootDestination.RecommendAppUpdateDialog(state.url).asOptional()
                is VersionState.Ready -> Optional.None
            }
        }

    private fun versionCheckProcess(source: se2<Unit>): se2<MainRootDestination> =
        source.t({ versionStatusService.getVersionState() },
            false, Int.MAX_VALUE)
            .O { it != VersionState.Ready }
            .y { state ->
                when (state) {
                    is VersionState.ForceAppUpdate -> MainRootDestination.ForceAppUpdateDialog(state.url)
                    is VersionState.RecommendAppUpdate -> MainRootDestination.RecommendAppUpdateDialog(state.url)
                    is VersionState.Ready -> throw IllegalStateException()
                }.exhaustive
            }

    override fun applicationForegrounded() {
        // Foreground handling only starts after the launch flow has finished
        if (!appLaunchDisposable.isDisposed) {
            return
        }

        // Foreground handling replaces the active checks. goActive is started again only when this
        // foreground flow completes.
        if (!appActiveDisposable.isDisposed) {
            appActiveDisposable.dispose()
        }

        // If a previous foreground flow was still running, it is cancelled and the active flag is
        // reset to false before the new flow starts.
        if (!appForegroundDisposable.isDisposed) {
            appForegroundDisposable.dispose()
            appActiveEvent.onNext(false)
        }

        appForegroundDisposable = if2()

        val process = appForegroundEvent
            .w()
            .y {
                settingsService.reloadSettings()
            }
            .let(this::versionCheckProcess)
            .let { process -> inviteFriendProcess(process, true) }
            .let { process ->  upcomingBookingCheckForegroundProcess(process) }
            .let { process ->  pushNotificationCheckProcess(process) }
            .N { it.isFinalDestination() }

        val disposable = process
            .c(onNext = {
                cq3.d.d("foreground dest is " + it)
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
                cq3.d.e(it)
            })

        appForegroundDisposable.add(disposable)
    }

    override fun applicationLaunched(currentVersion: String) {
        // Version state must be initialised with the running version before the version check
        // reads it.
        versionStatusService.init(currentVersion)
        applicationDataRepository.init()
        loyaltyRepository.deleteMemberImage()

        // The step order sets priority. Version upgrade comes first, then launch work, analytics
        // opt-in, forced login, territory choice, invite-friend, push message, upcoming booking,
        // forced cinema choice, optional login, after-login work and finally landing.
        val process = appLaunchEvent
            .w()
            .y {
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
            .N { it.isFinalDestination() }

        val disposable = process
            .c(onNext = {
                cq3.d.d("launch dest is " + it)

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
                cq3.d.e(it)
            })

        appLaunchDisposable.add(disposable)
    }

    override fun applicationReceivedURL(uri: Uri) {
        // URLs that start with the web payment scheme complete the pending payment instead of
        // going through general URL handling.
        if (uri.toString().startsWith(stringResources.getString(R.string.web_payment_scheme))) {
            orderState.completeOcbcPayment()
        } else {
            uriHandlingService.handleReceivedURL(uri)
        }
    }

    override fun completeRecommendedUpgradeOption() {
        versionStatusService.hasShownRecommendAppUpdate()
    }

    override fun getGotoMainView(): se2<MainRootDestination> = gotoMainViewPS

    override fun getLaunchProcessEvents() =
        applicationLaunchManager.getLaunchProcessEvents()
            .A(launchProcessEventsPS)


    override fun getShowAnalyticsOptInOptions(): se2<Unit> = showAnalyticsOptInOptionsPS

    override fun getShowForceUpgradeDialog(): se2<Optional<String>> = showForceUpgradeDialogPS

    override fun getShowRecommendedUpgradeDialog(): se2<Optional<String>> = showRecommendedUpgradeDialogPS

    override fun getShowUpcomingBookingDialog(): se2<String> = showUpcomingBookingDialogPS

    override fun notificationBannerSelected(pushMessageInfo: PushMessageInfo) =
        pushMessageInfoBS.onNext(pushMessageInfo.asOptional())

    override fun selectAnalytics(analyticsEnable: Boolean) {
        analyticsOptInService.allowToSendAnalytics(analyticsEnable)
    }

    override fun selectUpcomingBooking(confirm: Boolean, bookingId: String) =
        confirmUpcomingBookingDialogPS.onNext(Pair(bookingId, confirm))

}
