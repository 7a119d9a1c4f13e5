/*
 * Sets up the app when its process starts and then links app-wide services to whichever screen is
 * showing. onCreate injects the fields, registers with the event bus, sets up settings and
 * logging, and subscribes to the main view model's streams. Launch events, upgrade, analytics and
 * booking dialogs, errors and the main destination are all handled on the main thread. Activity
 * lifecycle callbacks keep the current activity in a field and in a behavior subject, and
 * navigation to the main destination waits on that subject until an activity exists. Loyalty login
 * changes are watched once a session token arrives, and bus notifications keep a count of running
 * network tasks that becomes an ACTIVE or QUIET event.
 */
package nz.co.garlerex.android.movie.abc

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Produce
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import timber.log.Timber
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.inject.Inject
import com.j256.ormlite.android.apptools.OpenHelperManager
import java.text.NumberFormat
import java.util.Locale
import java.util.Random
import java.util.UUID
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.ServiceFactory
import nz.co.garlerex.android.movie.abc.cache.EventCache
import nz.co.garlerex.android.movie.abc.dataprovider.DataProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.BookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SharedPreferencesUserSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.getCurrentVersion
import nz.co.garlerex.android.movie.abc.db.VistaDbHelper
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.BookingStoreUpdatedEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterReadyEvent
import nz.co.garlerex.android.movie.abc.eventbus.events.NetworkStateChangeEvent
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.filter.FilterActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginMode
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationService
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo
import nz.co.garlerex.android.movie.abc.feature.pushnotification.TrackedDestinationController
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingDataService
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingSubmitResult
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.splash.LaunchProcessEvents
import nz.co.garlerex.android.movie.abc.feature.splash.MainRootDestination
import nz.co.garlerex.android.movie.abc.feature.splash.MainViewModel
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeRepository
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.GetCinemasNotification
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.NetworkTaskNotification
import nz.co.garlerex.android.movie.abc.ui.services.ErrorPresenterProvider
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get

/**
 * This is the main application. This is where we do app wide initialisations
 */
open class VistaApplication : Application(),
        IContextProvider,
        ICollapsingToolbarManager.ICollapsingToolbarManagerProvider,
        LifecycleObserver {

    /**
     * Set true when any activity resumes and false when any activity pauses, so it tells whether
     * an activity sits between those two callbacks. Only this class can write it.
     */
    var isActivityVisible: Boolean = false
        private set

    /**
     * Last non-null loyalty data seen by evaluateMemberEvent. It stays null until the first
     * emission, which is how that first emission is told apart from later changes.
     */
    private var mCurrentLoyaltyData: LoyaltyRepository.LoyaltyData? = null

    var selectedMenuOption = MenuOption.Undefined

    /**
     * Mirrors mCurrentActivity as a stream. It starts as None and replays its latest value to each
     * new subscriber. gotoMainView relies on this: it waits here for the first non-null activity
     * before handleDestination runs, so navigation never starts without a screen.
     */
    private val mCurrentActivityBS: BehaviorSubject<Optional<Activity>> = BehaviorSubject.createDefault(Optional.None)
    /**
     * Set when an activity is created, started or resumed. It is cleared only when the destroyed
     * activity is this same instance, so destroying an older screen does not wipe a newer one.
     */
    private var mCurrentActivity: Activity? = null
    /** The splash screens open; a final destination closes them all. */
    private val mSplashActivities = mutableSetOf<Activity>()

    /**
     * Number of network tasks started and not yet ended. It is changed only under
     * synchronized(this) in onNetworkTaskNotification and is clamped at zero.
     */
    private var mNetworkRequestCount: Int = 0
    /**
     * Whether the launch process has reported the initial filter as ready. onNewCinemas posts
     * FilterReadyEvent only while this is still false.
     */
    private var mInitialFilterReady: Boolean = false

    // 观察app和background
    val foregroundObservable = PublishSubject.create<Boolean>()

    @Inject
    lateinit var mainViewModel: MainViewModel

    @Inject
    lateinit var errorPresenter: IErrorPresenter

    /**
     * Registered before the inner callbacks in registerActivityLifecycleCallbacks, so it receives
     * each activity event first.
     */
    @Inject
    lateinit var mActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks

    @Inject
    lateinit var featureManager: FeatureManager

    /**
     * Holds events to be posted later; they are flushed each time an activity resumes.
     */
    @Inject
    lateinit var mEventCache: EventCache

    @Inject
    lateinit var foreground: Foreground

    @Inject
    lateinit var mVistaSettings: VistaSettings

    @Inject
    lateinit var dataProvider: DataProvider

    @Inject
    lateinit var navigationController: NavigationController

    @Inject
    lateinit var bus: BusInterface

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var trackedDestinationController: TrackedDestinationController

    @Inject
    lateinit var loyaltyRepository: LoyaltyRepository

    /**
     * Its displayingBookingId lets showUpcomingBookingDialog tell whether the requested booking is
     * already on screen.
     */
    @Inject
    lateinit var bookingDisplayData: BookingDisplayData

    @Inject
    lateinit var mOrderState: OrderState

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var ratingDataService: IRatingDataService

    @Inject
    lateinit var analyticsService: IAnalyticsService

    @Inject
    lateinit var ticketTypeRepository: TicketTypeRepository

    /**
     * Returns null while no activity is current, for example after the stored one was destroyed
     * and before another is created, started or resumed.
     */
    override fun getCurrentActivity(): Activity? = mCurrentActivity

    /**
     * Throws IllegalStateException when there is no current activity, or when it does not
     * implement the presenter interface. Callers must only use this from a screen that shows a
     * collapsing toolbar.
     */
    override fun getCollapsingToolbarManagerForCurrentActivity(): ICollapsingToolbarManager =
        when (mCurrentActivity) {
            is ICollapsingToolbarManager.ICollapsingToolbarPresenter -> {
                (mCurrentActivity as ICollapsingToolbarManager.ICollapsingToolbarPresenter).collapsingToolbarManager
            }
            else -> {
                throw IllegalStateException("Current Activity: $mCurrentActivity doesn't implement ICollapsingToolbarPresenter")
            }
        }

    /**
     * Looks up the loyalty service from the injector on every call instead of holding it in an
     * injected field.
     */
    fun getLoyaltyMember(): LoyaltyMember? {
        val loyaltyService = Injection.getInjector().getInstance(LoyaltyService::class.java)
        return loyaltyService.getLoyaltyMember()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public fun appInLaunch(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public fun appInBackground() {
        Timber.d("lol background")
    }

    /**
     * Runs on each process-level ON_START, which includes launch and every return from the
     * background. It notifies the view model and emits true on foregroundObservable; being a
     * PublishSubject, that stream reaches only subscribers already attached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun appInForeground() {
        mainViewModel.applicationForegrounded()
        foregroundObservable.onNext(true)
    }

    /**
     * The order of steps matters. current is set, the injector is wired and the fields are
     * injected before anything reads them. All view-model subscriptions are made before
     * applicationLaunched, so their handlers are in place when the launch is reported.
     */
    @SuppressLint("CheckResult")
    override fun onCreate() {
        // Called before super.onCreate with false, so turnOnStrictMode sets no policies here.
        turnOnStrictMode(false)
        super.onCreate()
        // Observing the process lifecycle routes ON_CREATE, ON_START and ON_STOP to the three
        // annotated methods above.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Publishes this instance through the companion before any later step might read
        // VistaApplication.current, for example generateUniqueId.
        current = this

        // The injector must be handed to ServiceFactory and to this instance before any @Inject
        // field is used.
        ServiceFactory.setInjector(Injection.getInjector())
        Injection.getInjector().injectMembers(this)

        // Crashlytics
        turnOnCrashlytics(false)

        // Must come after injection, because it registers the injected
        // mActivityLifecycleCallbacks.
        registerActivityLifecycleCallbacks()

        val mHelper = OpenHelperManager.getHelper(applicationContext, VistaDbHelper::class.java)
        // Asking an SQLiteOpenHelper for a readable database opens it, which runs any pending
        // create or upgrade of the schema at this point. The version is then only logged.
        val database = (mHelper as SQLiteOpenHelper).readableDatabase


        Timber.d("Database version: " + database.version)

        // set up functionality in the app that needs to be accessed by all and sundry
        // in our case the bus
        bus.register(this)

        // set the current versions strategy
        val applicationVersion = getCurrentVersion(this)
        // The release flag comes from a boolean resource, while debugMode comes from the
        // debuggable bit of the installed app info. Both are passed to mVistaSettings.init.
        val isReleaseBuild = resources.getBoolean(R.bool.is_release_build)
        // This parses as 0 != (flags and FLAG_DEBUGGABLE), because infix and binds tighter than
        // !=. For example, flags 0x2 gives 2, so debugMode is true.
        val debugMode = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        // Debug builds log through Timber with the calling method and line in each tag.
        if (debugMode) Timber.plant(LineNumberDebugTree())

        // Runs before the view-model subscriptions and before applicationLaunched, so settings are
        // initialised before the launch begins.
        mVistaSettings.init(applicationVersion, isReleaseBuild, debugMode)

        // Start the launch process safely
        mainViewModel.launchProcessEvents.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { error: Throwable -> Timber.e(error) },
                {}) { launchProcessEvents: LaunchProcessEvents -> handleLaunchProcessEvents(launchProcessEvents) }

        // Move to main screen
        mainViewModel
                .gotoMainView
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle { rootDestination -> mCurrentActivityBS.filter { it.get() != null }.firstOrError().map { rootDestination } }
                .subscribeBy(
                        { error: Throwable -> Timber.e(error) },
                        {}) { mainRootDestination: MainRootDestination -> handleDestination(mainRootDestination) }

        // Each of these subscriptions moves to the main thread before showing a dialog. An error
        // is logged and, as with any Rx stream, it ends that subscription; completion does
        // nothing.
        mainViewModel
                .showForceUpgradeDialog
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { error: Throwable -> Timber.e(error) },
                        {}) { upgradeUrl -> showForceAppUpdateDialog(upgradeUrl.get()) }

        mainViewModel
                .showRecommendedUpgradeDialog
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { error: Throwable -> Timber.e(error) },
                        {}) { upgradeUrl -> showRecommendAppUpdateDialog(upgradeUrl.get()) }

        mainViewModel
                .showAnalyticsOptInOptions
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { error: Throwable -> Timber.e(error) },
                        {}) { showAnalyticsOptInOptionsDialog() }

        // Passes the requested booking id on; showUpcomingBookingDialog decides whether a dialog
        // is needed at all.
        mainViewModel
                .showUpcomingBookingDialog
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { error: Throwable -> Timber.e(error) },
                        {}) { bookingDisplayRequestId -> showUpcomingBookingDialog(bookingDisplayRequestId) }

        // Each message is shown as a long error and also logged at error level.
        mainViewModel.showGeneralError.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ error -> Timber.e(error) }, {}) { message ->
                    errorPresenter.showErrorLong(message)
                    Timber.e(message)}

        // inject dependencies into objects that are not created by the injector
        Injection.getInjector().injectMembers(ErrorPresenterProvider)

        // Each trailer rating result shows a short toast: one text for SUCCESS and another for any
        // other result.
        ratingDataService.filmTrailerRatingSubmitted().subscribe(
                { result -> if (result == RatingSubmitResult.SUCCESS) {
                            Toast.makeText(this, R.string.film_detail_trailer_rating_submitted_successfully,
                                    Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, R.string.film_detail_trailer_rating_submission_failed,
                                    Toast.LENGTH_SHORT).show()
                        } })

        // report the application launch with the current version
        mainViewModel.applicationLaunched(applicationVersion)

        // Foreground is initialised last, after every subscription and after the launch has been
        // reported.
        foreground.init(this)
    }

    private fun clearPreferences(prefName: String) {
        // Returns early if no preferences object comes back. Otherwise every key in that file is
        // removed, and apply commits the change in memory at once and writes it to disk in the
        // background.
        val prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE) ?: return
        prefs.edit()?.clear()?.apply()
    }

    /**
     * Clears each named preference file: the user settings file named by
     * SharedPreferencesUserSettings.PREF_VISTA and several fixed file names.
     */
    private fun deleteAllPreferences() {
        clearPreferences("nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState")
        clearPreferences(SharedPreferencesUserSettings.PREF_VISTA)
        clearPreferences("nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage")

        clearPreferences("MasterPass")

        clearPreferences("PushService")
        clearPreferences("nz.co.garlerex.android.movie.abc.search.historical.concession")

        // Third party
        clearPreferences("ThirdPartyTicketStorageSharedPreferencesImpl")
    }

    /**
     * Called for both outcomes of the reset popup. It wipes the stored preferences and then kills
     * this process, so the next start begins with empty settings.
     */
    private fun handResetPopup() {
        deleteAllPreferences()
        Process.killProcess(Process.myPid())
    }

    /**
     * Runs only after mCurrentActivityBS has held a non-null activity, because gotoMainView waits
     * for one. Each root destination is mapped to one navigation call.
     */
    private fun handleDestination(destination: MainRootDestination) {
        Timber.d("handleDestination $destination")

        // close the splash screens when the destination is final, also one under the sign-in or
        // territory page; a screen the app already shows stays under it, so back returns there
        if (destination.isFinalDestination) {
            // finish() only asks each splash screen to close. Its removal from the set happens
            // later in onActivityDestroyed, so the set is not changed while this loop iterates.
            mSplashActivities.forEach { it.finish() }
        }

        // The four dialog destinations have their own view-model streams in onCreate, so reaching
        // them here only logs an error.
        when (destination) {
            // android ui scene destinations
            is MainRootDestination.ForceAppUpdateDialog -> {
                Timber.e("ForceAppUpdateDialog should not be called here")
            }
            is MainRootDestination.RecommendAppUpdateDialog -> {
                Timber.e("RecommendAppUpdateDialog should not be called here")
            }
            is MainRootDestination.AnalyticsOptInOptionsDialog -> {
                Timber.e("AnalyticsOptInOptionsDialog should not be called here")
            }
            is MainRootDestination.ShowUpcomingBookingDialog -> {
                Timber.e("ShowUpcomingBookingDialog should not be called here")
            }
            // android ui scenes
            is MainRootDestination.ForceLoginPage -> {
                // Both login destinations open the same page; the mode separates forced sign-in
                // from the optional sign-in at launch.
                navigationController.showLogin(LoyaltyLoginMode.FORCE_LOGIN)
            }
            is MainRootDestination.TerritorySelection -> {
                navigationController.showTerritorySelection()
            }
            is MainRootDestination.OptionalLoginPage -> {
                navigationController.showLogin(LoyaltyLoginMode.LAUNCH_OPTIONAL)
            }
            is MainRootDestination.ForceCinemasSelection -> {
                // A forced cinema choice opens filter settings limited to region selection.
                navigationController.showFilterSettings(FilterPageType.RegionOnly, true)
            }
            is MainRootDestination.MovieList -> {
                navigationController.showMovieList()
            }
            is MainRootDestination.CinemaList -> {
                navigationController.showCinemaList()
            }
            is MainRootDestination.FoodPage -> {
                navigationController.showFoodWizard()
            }
            is MainRootDestination.LoyaltyDetails -> {
                navigationController.showLoyaltyMember()
            }
            is MainRootDestination.HomePage -> {
                navigationController.showHome()
            }
            is MainRootDestination.InviteFriendTicketList -> {
                navigationController.showTicketSelection()
            }
            is MainRootDestination.InviteFriendSeatMap -> {
                navigationController.showSeatMap()
            }
            is MainRootDestination.BookingDetailsPage -> {
                navigationController.showBookingDetails(destination.bookingId, false, true)
            }
            is MainRootDestination.LoyaltyMessageDetails -> {
                // Push-message destinations go through trackedDestinationController together with
                // the message's tracking source. The movie-list and booking-detail cases also set
                // the current navigation section, to MOVIES or LOYALTY.
                when (val notificationDestination = destination.notificationDestination) {
                    is PushMessageInfo.LoyaltyMessageDetail -> {
                        trackedDestinationController.showLoyaltyMessageDetails(
                                notificationDestination.loyaltyMessageId,
                                notificationDestination.trackingSource,
                                true)
                    }
                    is PushMessageInfo.MovieList -> {
                        trackedDestinationController.showMovieList(notificationDestination.trackingSource)
                        navigationController.setCurrentSection(NavigationController.Type.MOVIES)
                    }
                    is PushMessageInfo.MovieDetail -> {
                        trackedDestinationController.showMovieDetails(notificationDestination.filmId,
                                notificationDestination.trackingSource)
                    }
                    is PushMessageInfo.RecognitionDetails -> {
                        trackedDestinationController.showRecognitionDetails(notificationDestination.recognitionId,
                                notificationDestination.trackingSource)
                    }
                    is PushMessageInfo.UrlContent -> {
                        trackedDestinationController.showUrlContent(notificationDestination.destinationUrl,
                                notificationDestination.trackingSource)
                    }
                    is PushMessageInfo.BookingDetail -> {
                        trackedDestinationController.showBookingDetails(notificationDestination.bookingId,
                                notificationDestination.trackingSource)
                        navigationController.setCurrentSection(NavigationController.Type.LOYALTY)
                    }
                }
            }
            }
    }

    /**
     * Launch events arrive here on the main thread. Only UserSessionTokenRetrieved starts watching
     * the loyalty login state.
     */
    private fun handleLaunchProcessEvents(launchProcessEvents: LaunchProcessEvents) {
        when (launchProcessEvents) {
            is LaunchProcessEvents.InviteFriendsLoading -> {
                if (launchProcessEvents.isLoading) {
                    // Shows a progress dialog while invite-friend data loads and hides it once
                    // loading ends.
                    navigationController.showProgressDialog(R.string.rate_general_loading)
                } else {
                    navigationController.hideProgressDialog()
                }
            }
            is LaunchProcessEvents.BookingStoreUpdatedEvent -> {
                // Re-posts the launch's bookings on the bus, with this application as the event's
                // first argument.
                val bookingStoreUpdatedEvent = BookingStoreUpdatedEvent(this, launchProcessEvents.bookings)
                bus.post(bookingStoreUpdatedEvent)
            }
            is LaunchProcessEvents.InitialFilterReady -> {
                // The flag is stored even when false, but only true posts FilterReadyEvent. Once
                // it is true, onNewCinemas stops posting that event.
                this.mInitialFilterReady = launchProcessEvents.isReady
                if (mInitialFilterReady) {
                    bus.post(FilterReadyEvent())
                }
            }
            is LaunchProcessEvents.UnrecoverableLoginError -> {
                // Uses the application as the toast context. current is set in onCreate before
                // these subscriptions exist, so it is non-null here.
                Toast.makeText(current, R.string.loyalty_force_logged_out_message, Toast.LENGTH_LONG).show()
            }
            is LaunchProcessEvents.UserSessionTokenRetrieved -> {
                // Loyalty login state is watched only once a session token has been retrieved.
                subscribeLoyaltyLoginState()
            }
            is LaunchProcessEvents.UnexpectedError -> {
                Timber.e(launchProcessEvents.throwable)
            }
            }
    }

    /**
     * Registers the injected callbacks first, then an inner set that tracks the current activity,
     * visibility and the open splash screens.
     */
    private fun registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)

        this.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Created, started and resumed all set the current activity, so it follows whichever
            // activity most recently reached any of those states.
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                // after this point the activity is "live" so we can start using it
                mCurrentActivity = activity
                mCurrentActivityBS.onNext(mCurrentActivity.asOptional())
                // Only SplashActivity instances are collected, so that handleDestination can
                // finish them.
                if (activity is SplashActivity) mSplashActivities.add(activity)
                Timber.d("Application:onActivityCreated(hasState = %1\$s)", state != null)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Runs for every destroyed activity; removing an activity that is not in the set
                // leaves the set unchanged.
                mSplashActivities.remove(activity)
                // Identity check. If A is created, then B, and then A is destroyed, B stays
                // current because A is no longer the stored activity.
                if (activity === mCurrentActivity) {
                    mCurrentActivity = null
                    mCurrentActivityBS.onNext(Optional.None)
                }
            }

            // When moving from A to B, A pauses before B resumes, so the flag is briefly false
            // between the two callbacks.
            override fun onActivityPaused(activity: Activity) {
                // The visible activity is changed.
                this@VistaApplication.isActivityVisible = false
            }

            // On resume the activity is stored and the cached events are flushed, so queued events
            // are posted once a screen is in front.
            override fun onActivityResumed(activity: Activity) {
                // stash the current activity
                mCurrentActivity = activity
                mCurrentActivityBS.onNext(activity.asOptional())

                this@VistaApplication.isActivityVisible = true

                // post any outstanding cached events
                mEventCache.postCachedEvents()
            }

            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {
                Timber.d("Application:onActivitySaveInstanceState()")

            }

            // Also records the activity on start, which covers a screen returning from the
            // background before it resumes.
            override fun onActivityStarted(activity: Activity) {
                mCurrentActivity = activity
                mCurrentActivityBS.onNext(mCurrentActivity.asOptional())
            }

            override fun onActivityStopped(activity: Activity) {}
        })
    }

    /**
     * On login, drops any selected tickets, the order timeout and the cached ticket types.
     */
    private fun onMemberLoggedIn() {
        mOrderState.clearTickets()
        mOrderState.orderTimeOutDateTime = null
        ticketTypeRepository.clear()
    }

    /**
     * On logout, empties the card wallet, resets the order and clears ticket types. If the new
     * loyalty data still names a member, that member's stored bookings are deleted, and memberId
     * must then be non-null or !! throws.
     */
    private fun onMemberLoggedOut(loginState: LoyaltyMember?) {
        resetCardWallet()
        mOrderState.reset(false)
        ticketTypeRepository.clear()
        if (loginState != null) {
            val bookingsRepository = Injection.getInjector().getInstance(BookingsRepository::class.java)
            bookingsRepository.deleteMemberBookings(loginState.memberId!!)
        }
    }

    private fun resetCardWallet() {
        // The card wallet is emptied by setting its data to null.
        val cardWalletData = dataProvider.getCardWalletData()
        cardWalletData.setData(null)
    }

    /**
     * This should only be called once!
     */
    private fun subscribeLoyaltyLoginState() {
        // An error on the loyalty stream shows the reset popup, which wipes preferences and kills
        // the process. Completion is ignored.
        loyaltyRepository.loyaltyDataObservable
         .subscribeBy({ showMustResetPopup() }, {}) { loyaltyData -> evaluateMemberEvent(loyaltyData) }
    }


    /**
     * Compares each emission with the previous one to find login and logout transitions. For
     * example, previous loggedIn false and current true calls onMemberLoggedIn. Previous true and
     * not anonymous, then current false, calls onMemberLoggedOut. Previous true and anonymous,
     * then current false, does nothing. On the first emission, a stored member that is not logged
     * in gets an anonymous login.
     */
    private fun evaluateMemberEvent(currentLoyaltyData: LoyaltyRepository.LoyaltyData?) {
        // Null emissions are ignored and do not replace the stored previous data.
        if (currentLoyaltyData == null) {
            return
        }

        val previousLoyaltyData = mCurrentLoyaltyData
        // Only a change of loggedIn between two emissions counts. Equal values, such as two
        // logged-in emissions in a row, trigger nothing.
        if (previousLoyaltyData != null && previousLoyaltyData.loggedIn != currentLoyaltyData.loggedIn) {
            if (currentLoyaltyData.loggedIn) {
                onMemberLoggedIn()
            } else if (!previousLoyaltyData.anonymous) {
                onMemberLoggedOut(currentLoyaltyData.loyaltyMember)
            }
        } else if (mCurrentLoyaltyData == null
                && currentLoyaltyData.loyaltyMember != null
                && !currentLoyaltyData.loggedIn) {
            // Reached only on the first non-null emission, when the data holds a member who is not
            // logged in. The member's id is asserted non-null.
            loyaltyRepository.loginAnonymousMember(currentLoyaltyData.loyaltyMember!!.memberId)
        }

        // Stores a copy of this emission as the previous state for the next call.
        mCurrentLoyaltyData = currentLoyaltyData.copy(
                currentLoyaltyData.loggedIn,
                currentLoyaltyData.loyaltyMember,
                currentLoyaltyData.anonymous,
                currentLoyaltyData.messages,
                currentLoyaltyData.password)
    }

    /**
     * The dialog cannot be dismissed. Each dialog in this class treats a result of -1L as the
     * positive button.
     */
    private fun showForceAppUpdateDialog(url: String?) {
        val dialog = dialogManager.showAlertDialog(
                message = R.string.forced_upgrade_message,
                positiveButton = R.string.forced_upgrade_button,
                cancelable = false)
        dialog.subscribeBy({ Timber.e(it) }) {
            if (it == -1L) {
                // With a current activity, this opens the store page, removes the task and ends
                // the process. With no current activity, nothing happens.
                currentActivity?.run {
                    navigationController.openPlayStore(url, this)
                    finishAndRemoveTask()
                    killProcess()
                }
            }
        }
    }

    /**
     * Kills this process by its pid, then exits the VM with status 0.
     */
    private fun killProcess() {
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * The success and error handlers both call handResetPopup, so the dialog ending either way
     * wipes preferences and kills the process.
     */
    private fun showMustResetPopup() {
        dialogManager.showAlertDialog(
                title = 0,
                message = R.string.error_member_id_not_present,
                positiveButton = R.string.general_ok,
                negativeButton = 0
        ).subscribeBy(
                { handResetPopup() },
                { handResetPopup() }
        )
    }

    /**
     * doFinally tells the view model the recommended-upgrade choice is done, whether the dialog
     * ends in success, error or disposal. Only -1L opens the store, and the app keeps running.
     */
    private fun showRecommendAppUpdateDialog(url: String?) {
        val dialog = dialogManager.showAlertDialog(
                message = R.string.version_check_suggest_update_message,
                positiveButton = R.string.forced_upgrade_button,
                negativeButton = R.string.cancel_upgrade_button,
                cancelable = false)
                .doFinally { mainViewModel.completeRecommendedUpgradeOption() }
        dialog.subscribeBy({ Timber.e(it) }) { result -> when (result) {
                -1L -> currentActivity?.run { navigationController.openPlayStore(url, this) }
            }
        }
    }

    /**
     * Only -1L opts in to analytics; any other result, such as the cancel button, opts out.
     */
    private fun showAnalyticsOptInOptionsDialog() {
        val dialog = dialogManager.showAlertDialog(
                title = R.string.analytics_tracking_opt_in_title,
                message = R.string.analytics_tracking_opt_in_message,
                positiveButton = R.string.general_ok,
                negativeButton = R.string.general_cancel)
        dialog.subscribeBy({ Timber.e(it) }) { result ->
            when(result) {
                -1L -> mainViewModel.selectAnalytics(true)
                else -> mainViewModel.selectAnalytics(false)
            }
        }
    }

    /**
     * If the requested booking is already displayed, false is reported for that id without asking.
     * Otherwise a cancelable dialog asks: -1L reports true, and any other result reports false.
     */
    private fun showUpcomingBookingDialog(bookingDisplayRequestId: String) {
        // A booking detail alone with bottom sheet is already open, therefore we do not need to re-open it.
        if (bookingDisplayRequestId == bookingDisplayData.displayingBookingId) {
            mainViewModel.selectUpcomingBooking(false, bookingDisplayRequestId)

            // Otherwise, ask the user whether to view the upcoming booking.
        } else {
            val dialog = dialogManager.showAlertDialog(
                    title = R.string.question_view_booking_start_soon_button_view,
                    message = R.string.question_view_booking_start_soon,
                    positiveButton = R.string.OK,
                    negativeButton = R.string.general_cancel,
                    cancelable = true)
            dialog.subscribeBy({ Timber.e(it) }) { result ->
                when (result) {
                    -1L -> mainViewModel.selectUpcomingBooking(true, bookingDisplayRequestId)
                    else -> mainViewModel.selectUpcomingBooking(false, bookingDisplayRequestId)
                }
            }
        }
    }

    /**
     * Counts running network tasks and posts a state event whenever the count ends at 1 or 0. For
     * example, two tasks start: 1 posts ACTIVE and 2 posts nothing. One finishes: 1 posts ACTIVE
     * again. The other finishes: 0 posts QUIET.
     */
    @Subscribe
    fun onNetworkTaskNotification(notif: NetworkTaskNotification) {
        // Locks on this application, so updating the count and deciding whether to post form one
        // step even when notifications overlap.
        synchronized(this) {

            when (notif.state.state) {
                TaskSuccessState.Started -> {
                    mNetworkRequestCount++
                }

                // Each failure kind and Finished end a task, so each one decrements the count.
                TaskSuccessState.FailedNetworkError, TaskSuccessState.FailedServerError,
                TaskSuccessState.FailedBadData, TaskSuccessState.Finished -> {
                    mNetworkRequestCount--
                }

                // Progress updates leave the count unchanged, but still reach the post check
                // below.
                TaskSuccessState.Running -> {
                }

                else -> throw IllegalArgumentException(
                        "Cannot deal with this type of network result! You must add this to the switch statement: "
                                + notif.state.state.toString())
            }

            // Clamps at zero; for example, an end notification with no matching start leaves 0
            // rather than -1.
            if (mNetworkRequestCount < 0) {
                mNetworkRequestCount = 0
            }

            // we need to post 2 events here. One for running (any request started) and one for "Quiet" - IE all concurrent requests completed
            if (mNetworkRequestCount == 1 || mNetworkRequestCount == 0) {
                // A Running update, or an end that leaves the count at 0 or 1, posts again, so the
                // same state can be posted more than once in a row.
                val evt = getNetworkStateEvent()
                bus.post(evt)
            }
        }
    }

    /**
     * Otto calls this producer when a subscriber for NetworkStateChangeEvent registers, handing it
     * the current state at once.
     */
    @Produce
    fun produceNetworkState(): NetworkStateChangeEvent {
        return getNetworkStateEvent()
    }

    private fun getNetworkStateEvent(): NetworkStateChangeEvent {
        // ACTIVE for any positive count, QUIET at 0.
        return NetworkStateChangeEvent(if (mNetworkRequestCount > 0) NetworkStateChangeEvent.NetworkState.ACTIVE else NetworkStateChangeEvent.NetworkState.QUIET)
    }

    private fun turnOnCrashlytics(enable: Boolean) {
        // Called with false from onCreate, so false is the value stored as the collection flag.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enable)
    }

    /**
     * Only when enable is true: logs slow custom calls and network use on the calling thread, plus
     * leaked activities, closables, registrations and SQLite objects in the VM. Violations are
     * only logged.
     */
    private fun turnOnStrictMode(enable: Boolean) {
        if (enable) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectNetwork()
                    .penaltyLog()
                    .build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .detectLeakedRegistrationObjects()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .build())
        }
    }

    /**
     * On a Finished cinema fetch, posts FilterReadyEvent only while the launch has not yet
     * reported the initial filter as ready and FilterActivity reports the filter ready. Other
     * states are ignored.
     */
    @Subscribe
    fun onNewCinemas(notif: GetCinemasNotification) {
        when (notif.state.state) {
            TaskSuccessState.Finished -> {
                // only post if the initial filter was not ready yet
                if (!this.mInitialFilterReady) {
                    if (FilterActivity.isFilterReady()) {
                        // filter is now ready
                        bus.post(FilterReadyEvent())
                    }
                }
                else {
                    return
                }
            }
            else -> Unit
        }
    }

    companion object {

        private val TAG = VistaApplication::class.java.simpleName

        /**
         * Java callers see this as currentApplication(). The setter is private, and onCreate is
         * the only place that assigns it.
         */
        @get:JvmName("currentApplication")
        var current: VistaApplication? = null
            private set

        /** The running application, for code that cannot be handed it; same as current. */
        @JvmStatic
        fun getCurrent(): VistaApplication? = current

        /**
         * Generates a (sufficiently) unique id from a hash of the Secure.ANDROID_ID value
         * combined with random numbers.
         *
         * @return The ID to be used to uniquely identify a device
         */
        fun generateUniqueId(): String {
            // Needs current to be set, so it works only after onCreate has run; otherwise !!
            // throws.
            val androidDeviceId = Settings.Secure.getString(current!!.contentResolver, Settings.Secure.ANDROID_ID)
            // Builds a UUID from the ANDROID_ID hash and random low bits, then keeps only the
            // decimal hash of its string. That is at most 11 characters and may start with a minus
            // sign, for example "-123456789".
            var sb = UUID(androidDeviceId.hashCode().toLong(), UUID.randomUUID().leastSignificantBits).toString()
                    .hashCode().toString()

            // Pads on the right with zeros up to 16 characters; "-123456789" becomes
            // "-123456789000000". Since an Int string has at most 11 characters, padding always
            // happens and the cut below keeps everything.
            while (sb.length < 16) {
                sb += "0"
            }

            val uniqueId = sb.subSequence(0, 16)

            val rand = Random().nextLong()
            val format = NumberFormat.getIntegerInstance()
            // Formats with exactly 16 integer digits and no grouping. Longer values keep their
            // lowest 16 digits, so 1234567890123456789 gives "4567890123456789", and shorter ones
            // are zero-padded, so 42 gives "0000000000000042".
            format.maximumIntegerDigits = 16
            format.isGroupingUsed = false
            format.minimumIntegerDigits = 16

            // The result is normally 32 characters: 16 from the hash part followed by 16 random
            // digits.
            return (uniqueId.toString() + format.format(Math.abs(rand))).toUpperCase(Locale.getDefault())
        }
    }

    /**
     * Computed on each read from the default display's real metrics, which count the full screen
     * including system decoration areas.
     */
    val displayMetrics: DisplayMetrics
        get() {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getRealMetrics(outMetrics)
            return outMetrics
        }
}
