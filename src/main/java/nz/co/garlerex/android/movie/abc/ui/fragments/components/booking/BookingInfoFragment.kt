/*
 * Shows the details of one stored booking in a list, sets up a collapsing toolbar header for it
 * and offers invite, share and add-to-calendar actions from the options menu. onCreate obtains the
 * confirmation view model. onCreateView then resolves the booking id, subscribes to the view
 * model's refreshed booking, row models and start-my-order events, and binds the list adapter.
 * Each refreshed booking goes through updateView, which picks the toolbar layout, may play a
 * one-time payment success animation and then shows refund, start-my-order or invite popups.
 * Subscriptions made in onCreateView are cleared in onDestroyView, and the one made in onResume is
 * cleared in onPause.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Date

import nz.co.garlerex.android.movie.abc.ExternalIntentLauncher
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.booking.confirmation.BookingConfirmationAdapter
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.GetHelpService
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoBinding
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoInviteProgressLayoutBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarUtils
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackNavigatorImpl
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackPrompt
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackPromptView
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackPromptViewModel
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackService
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ISharingService
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.observables.ListChangerForRecyclerViewAdapter
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils
import nz.co.garlerex.android.movie.abc.utils.canInvite
import nz.co.garlerex.android.movie.abc.utils.canShare
import nz.co.garlerex.android.movie.abc.utils.canStartMyOrder
import nz.co.garlerex.android.movie.abc.utils.shouldAskForInvite
import nz.co.garlerex.android.movie.abc.utils.toRx
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

import org.jdeferred.DoneCallback

import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Function
import nz.co.garlerex.android.movie.abc.models.HelpTopic

class BookingInfoFragment : VistaWizardFragment(), FeedbackPrompt, Foreground.Listener {
    /**
     * Receives whole lists of row models from the view model; listListener below is built around
     * this adapter and is registered on the same row-model list, so list change callbacks are also
     * routed to it.
     */
    private val adapter = BookingConfirmationAdapter()
    /**
     * Subscription to the success animation; it is disposed in onPause and before a new animation
     * starts, and disposing it also drops its completion action.
     */
    private var animationDisposable: Disposable? = null
    private lateinit var binding: BookingInfoBinding
    private lateinit var bookingConfirmationViewModel: IBookingConfirmationViewModel
    private val bookingsRepository = Injection.getInjector().getInstance(BookingsRepository::class.java)
    private val mFeedbackService = Injection.getInjector().getInstance(FeedbackService::class.java)
    private val analyticsService = Injection.getInjector().getInstance(IAnalyticsService::class.java)
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var feedbackPromptView: FeedbackPromptView
    /**
     * Set when the success animation starts; onSaveInstanceState always stores true for it, so a
     * restored fragment never plays the animation.
     */
    private var isPaymentSuccessAnimationPlayed = false
    private var collapsingToolbarManager: ICollapsingToolbarManager? = null
    private val mUiFlowSettings = Injection.getInjector().getInstance(UiFlowSettings::class.java)
    private val getHelpService = Injection.getInjector().getInstance(GetHelpService::class.java)
    private val mErrorPresenter = Injection.getInjector().getInstance(IErrorPresenter::class.java)
    private val feedbackService = Injection.getInjector().getInstance(FeedbackService::class.java)
    private val stringResources = Injection.getInjector().getInstance(StringResources::class.java)
    private val collapsingToolbarManagerProvider =
            Injection.getInjector().getInstance(ICollapsingToolbarManager.ICollapsingToolbarManagerProvider::class.java)
    private val sharingService = Injection.getInjector().getInstance(ISharingService::class.java)
    private val collapsingToolbarUtils =
            Injection.getInjector().getInstance(ICollapsingToolbarUtils::class.java)
    private val bookingCollectionService =
            Injection.getInjector().getInstance(IBookingCollectionService::class.java)
    private val titleManager = Injection.getInjector().getInstance(ITitleManager::class.java)
    private val bookingDisplayData =
            Injection.getInjector().getInstance(IBookingDisplayData::class.java)
    private val ticketingSettings =
            Injection.getInjector().getInstance(TicketingSettings::class.java)
    /**
     * Id of the shown booking, restored from saved state or taken from the booking display data;
     * onCreateView asserts it is non-null.
     */
    private var mBookingId: String? = null
    /**
     * Computed in onCreateView; true only when the display data asks for payment success and the
     * booking total is above zero cents.
     */
    private var mShowPaymentSuccess = false
    private val foreground = Injection.getInjector().getInstance(Foreground::class.java)
    private lateinit var rxPermissions: RxPermissions
    private val navigationController =
            Injection.getInjector().getInstance(NavigationController::class.java)
    private var startMyOrderDialog: View? = null
    private val inviteViewModel = Injection.getInjector().getInstance(InviteViewModel::class.java)
    private val loyaltyService = Injection.getInjector().getInstance(LoyaltyService::class.java)
    private val dialogManager = Injection.getInjector().getInstance(DialogManager::class.java)

    private val disposables = CompositeDisposable()
    private val listListener = ListChangerForRecyclerViewAdapter<Any>(adapter)

    /**
     * Carries bookings flagged as updated from updateView to the subscription made in onResume; as
     * a PublishSubject it drops anything emitted while no subscription exists, for example while
     * paused.
     */
    private val bookingUpdatedEvent: PublishSubject<Booking> = PublishSubject.create()
    /**
     * Holds the onResume subscription; cleared in onPause so each resume makes exactly one fresh
     * subscription.
     */
    private val bookingUpdateDisposable = CompositeDisposable()

    companion object {

        // Bundle keys for the animation flag and the booking id, written in onSaveInstanceState
        // and read in onCreateView.
        const val IS_PAYMENT_SUCCESS_ANIMATION_PLAYED = "isPaymentSuccessAnimationPlayed"
        const val BOOKING_ID_KEY = "booking_detail_bookingId"
    }

    override fun commitChanges() {
    }

    override fun createComponents(savedInstanceState: Bundle) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only a recreated fragment has saved state; on first creation both values keep their
        // defaults.
        if (savedInstanceState != null) {
            isPaymentSuccessAnimationPlayed =
                    savedInstanceState.getBoolean(IS_PAYMENT_SUCCESS_ANIMATION_PLAYED)
            mBookingId = savedInstanceState.getString(BOOKING_ID_KEY)
        }

        binding = BookingInfoBinding.inflate(inflater, container, false)
        // bookingConfirmationViewModel is lateinit and must already have been set by onCreate,
        // since it is used from here on.
        binding.bookingDetailsActions.setup(bookingConfirmationViewModel.menuBarViewModel)
        ViewUtils.applyTheme(binding.listSwipeRefreshLayout, context)
        binding.viewModel = bookingConfirmationViewModel
        setHasOptionsMenu(true)

        // A selected id in the display data takes priority over the restored one.
        bookingDisplayData.selectedBookingId?.let { id -> mBookingId = id }

        val booking = bookingsRepository.getLocalBooking(mBookingId)
        // Example: the display data asks for success but the booking totals 0 cents, or no local
        // booking exists so the total defaults to 0, giving false; a total of 1500 cents gives
        // true.
        mShowPaymentSuccess = bookingDisplayData.shouldShowPaymentSuccess() && (booking?.totalPurchaseValueCents ?: 0) > 0

        // Consecutive equal bookings are ignored by distinctUntilChanged. Work is subscribed on
        // the io scheduler and results are handled on the main thread, where updateView touches
        // views. An error shows a contact-the-cinema message.
        disposables.add(bookingConfirmationViewModel.refreshedEvent.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                {e: Throwable ->
                    Timber.e(e)
                    mErrorPresenter.showError(R.string.list_empty_problem_contact_cinema)
                }
        ) {
            updateView(it)
        })

        // The non-null assertion throws if no id came from saved state or display data. The
        // returned subscription is kept so onDestroyView can clear it.
        disposables.add(bookingConfirmationViewModel.setup(mBookingId!!))

        // Null rows are dropped before the adapter gets the list.
        disposables.add(bookingConfirmationViewModel.rowModels.toRx().subscribe({
            adapter.setModels(it.filterNotNull())
        }))

        // Only a true visibility event opens the popup; false is ignored here.
        disposables.add(bookingConfirmationViewModel.startMyOrderViewModel.visibilityChangedEvent.subscribe({
            if (it) showStartMyOrderPopup()
        }))

        binding.bookingDetailsActions.setup(bookingConfirmationViewModel.menuBarViewModel)

        bookingDisplayData.setDisplayingBookingId(mBookingId!!)
        showFeedbackButtonsIfApplicable()

        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter

        // While the success flow is active, the initial update check is skipped; otherwise the
        // view model checks for booking changes at once.
        if (!mShowPaymentSuccess) {
            bookingConfirmationViewModel.checkForUpdate()
        }

        // Both registrations are removed again in onDestroyView.
        bookingConfirmationViewModel.rowModels.addOnListChangedCallback(listListener)
        foreground.addListener(this)

        return binding.root
    }

    private fun updateView(booking: Booking) {
        // the menu is built once the booking is known (a booking opened from a push is loaded here)
        activity?.invalidateOptionsMenu()

        // Updated bookings are announced unless they have been refunded
        if (booking.updated && !booking.hasBeenRefunded) {
            bookingUpdatedEvent.onNext(booking)
        }

        // Toolbar choice: concession-only bookings get the concession header, bookings without
        // sessions the cinema header, and all others the film header of the first session.
        if (booking.isConcessionOnly) {
            if (booking.isLinkedBooking) {
                // try to get the root booking in case this is session linked
                val loyaltyMemberId =
                        if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId
                        else null

                // The parent lookup passes the loyalty member id only when a member is logged in.
                // On failure the error is logged and this branch sets up no toolbar.
                disposables.add(
                        bookingsRepository.getParentBooking(booking.vistaBookingId, loyaltyMemberId)
                                .subscribe(Consumer {
                                    collapsingToolbarUtils.setupCollapsingToolbarForConcessionWithBooking(
                                            getCollapsingToolbarManager(),
                                            it
                                    )
                                }, Consumer { Timber.e(it) })
                )
            } else {
                collapsingToolbarUtils.setupCollapsingToolbarForConcessionWithBooking(
                        getCollapsingToolbarManager(),
                        booking
                )
            }
        } else if (booking.sessions.isNullOrEmpty()) {
            collapsingToolbarUtils.setupCollapsingToolbarWithCinemaWithBooking(
                    booking.cinema,
                    getCollapsingToolbarManager(),
                    booking
            )
        } else {
            // Only the first session's film is used, even when the booking has several sessions.
            val session = booking.sessions[0]
            collapsingToolbarUtils.setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(
                    session.film,
                    getCollapsingToolbarManager(),
                    booking
            )
        }

        // Hard cast: the current activity's overlay must be a
        // BookingInfoCollapsingToolbarOverlayView here, unlike the safe cast in
        // showStartMyOrderPopup.
        val toolbarOverlayView = getCollapsingToolbarManager().overlayView as BookingInfoCollapsingToolbarOverlayView

        // While the view model reports updating, the barcode is not clickable; it becomes
        // clickable again when the event reports false. Each call of updateView adds another such
        // subscription.
        disposables.add(
                bookingConfirmationViewModel.updatingEvent.subscribe({
                    toolbarOverlayView.setBarcodeClickable(!it)
                })
        )

        if (mShowPaymentSuccess && !isPaymentSuccessAnimationPlayed) {
            // The flag is set before the animation starts, so a refresh arriving during the
            // animation takes the else branch instead of restarting it.
            isPaymentSuccessAnimationPlayed = true

            animationDisposable?.dispose()

            // The invite popup is only tried after the success animation completes; refreshes
            // without the animation only run checkToShowPrompt.
            animationDisposable =
                    toolbarOverlayView.showPaymentSuccessAnimation()
                            .subscribe(Action {
                                checkToShowPrompt(booking)
                                tryShowInvitePopup(booking)
                            })
        } else {
            checkToShowPrompt(booking)
        }
    }

    private fun checkToShowPrompt(booking: Booking) {
        // A refunded booking shows the refunded popup instead of the start-my-order popup.
        if (booking.hasBeenRefunded) {
            val toolbarOverlayView =
                    getCollapsingToolbarManager().overlayView as BookingInfoCollapsingToolbarOverlayView
            toolbarOverlayView.showRefundedPop()
        } else {
            showStartMyOrderPopup()
        }
    }

    override fun displayTitle() {
        getCollapsingToolbarManager().setToolbarTitleTextViewVisibility(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bookingConfirmationViewModel.rowModels.removeOnListChangedCallback(listListener)
        foreground.removeListener(this)

        // Resets the help form to the unavailable topic once the booking view is gone.
        getHelpService.updateGetHelpForm(GetHelpModel(HelpTopic.UNAVAILABLE, ""))

        if (startMyOrderDialog != null) {
            startMyOrderDialog!!.visibility = View.GONE
        }

        // clear() disposes the current subscriptions but keeps the composite usable for the next
        // onCreateView.
        disposables.clear()

        bookingDisplayData.setDisplayingBookingId("")
    }

    override fun onBecameForeground() {
        // Returning to the foreground starts a new update check, whose result arrives through
        // refreshedEvent.
        bookingConfirmationViewModel.checkForUpdate()
    }

    override fun onBecameBackground() {

    }

    private fun tryShowInvitePopup(booking: Booking) {
        // The invite popup appears only when the booking asks for an invite and canStartMyOrder
        // resolves to false; the callback runs once the deferred result is done.
        if (booking.shouldAskForInvite(mUiFlowSettings)) {
            booking.canStartMyOrder(
                    bookingCollectionService,
                    ticketingSettings,
                    false,
                    false
            )
                    .then(DoneCallback {
                        if (!it) {
                            showInvitationPopup(booking)
                        }
                    })
        }
    }

    private fun showInvitationPopup(booking: Booking) {
        navigationController.showInvitationPopup(booking.vistaBookingId, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RxPermissions is built from the host activity, so the fragment must be attached when
        // onCreate runs.
        rxPermissions = RxPermissions(activity!!)
        // Created here so it exists before onCreateView uses it; the provider scopes it to this
        // fragment, so the same instance survives configuration changes.
        bookingConfirmationViewModel =
                ViewModelProvider(this, ViewModelUtils.viewModelFactory).get(IBookingConfirmationViewModel::class.java as Class<ViewModel>) as IBookingConfirmationViewModel
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Without a local booking no menu is inflated; updateView invalidates the menu once the
        // booking arrives, so this runs again.
        val booking = booking ?: return

        // The invite menu wins when both invite and share are possible; if neither is possible,
        // nothing is inflated.
        if (booking.canInvite(mUiFlowSettings)) {
            inflater.inflate(R.menu.booking_info, menu)
        } else if (booking.canShare(mUiFlowSettings)) {
            inflater.inflate(R.menu.booking_info_noinvite, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val booking = booking
        val friendInviteItem = menu.findItem(R.id.booking_info_invite_a_friend)

        if (friendInviteItem != null) {
            // The invite item stays visible when the booking is missing, and otherwise follows
            // canInvite.
            friendInviteItem.isVisible = booking == null || booking.canInvite(mUiFlowSettings)
        }
    }

    private fun inviteDirectly(booking: Booking) {
        // start process of inviting a friend directly

        if (booking.canInvite(mUiFlowSettings)) {
            // The progress layout is attached to frameContainer immediately. The view model is set
            // up with the booking before action() starts the invite.
            val progressBarBinding =
                    BookingInfoInviteProgressLayoutBinding.inflate(activity!!.layoutInflater, binding.frameContainer, true)

            progressBarBinding.viewModel = inviteViewModel
            inviteViewModel.setup(booking)
            inviteViewModel.action()
        }
    }

    private fun showFeedbackButtonsIfApplicable() {
        val activity = activity

        // The prompt needs an attached activity, an active payment success flow and the feedback
        // service agreeing to ask.
        if (activity != null && mShowPaymentSuccess && mFeedbackService.shouldAskForFeedback()) {
            val footer = activity.findViewById<View>(R.id.footer_container) as ViewGroup
            footer.removeAllViews()
            feedbackPromptView = FeedbackPromptView(context)
            val viewModel = FeedbackPromptViewModel(stringResources, feedbackService, analyticsService, this, FeedbackNavigatorImpl(activity), null, true)
            feedbackPromptView.setViewModel(viewModel)

            // bottomSheetDialog and feedbackPromptView are assigned only in this method.
            bottomSheetDialog = BottomSheetDialog(activity)
            bottomSheetDialog.setContentView(feedbackPromptView)

            bottomSheetDialog.show()
        }
    }

    /**
     * FeedbackPrompt callbacks forwarded to the dialog and the prompt view. Both are lateinit, so
     * calling these before showFeedbackButtonsIfApplicable has created them throws.
     */
    override fun dismiss() {
        bottomSheetDialog.dismiss()
    }

    override fun hideNegativeButton() {
        feedbackPromptView.hideNegativeButton()
    }

    override fun showNextText() {
        feedbackPromptView.showNextText()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The booking is read fresh from the repository on every selection; without it the item is
        // passed on unhandled.
        val booking = booking ?: return super.onOptionsItemSelected(item)
        val session = booking.getSession(null)

        when (item.itemId) {
            R.id.booking_info_invite_a_friend -> {
                inviteDirectly(booking)
                return true
            }
            // Returning false reports the share item as not handled here.
            R.id.booking_info_share -> return false
            R.id.booking_info_share_booking -> {
                sharingService.shareBooking(booking, session)
                return true
            }
            R.id.booking_info_calendar -> {
                // The calendar entry is added only if READ_CALENDAR is granted; a denial does
                // nothing. The request's subscription is not added to disposables.
                rxPermissions.request("android.permission.READ_CALENDAR")
                        .subscribe({
                            if (it) {
                                addBookingToCalendar(booking, session)
                            }
                        })
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun addBookingToCalendar(booking: Booking, session: Session) {
        val film = session.film
        val cr = activity!!.contentResolver
        // Searches for calendar events whose description contains the booking id, that start at or
        // after the showtime, and that are not deleted. The showtime millis are concatenated into
        // the selection, while the booking id is passed as a bound argument.
        val c = cr.query(
                Uri.parse("content://com.android.calendar/events"),
                null,
                "description LIKE ? AND dtstart >= " + session.showtime.millis + " AND deleted != 1",
                arrayOf("%" + booking.vistaBookingId + "%"),
                null
        )

        // Don't create a new event if this one is in the calendar
        if (c != null && c.count > 0) {
            mErrorPresenter.showError(R.string.booking_detail_component_event_in_calendar)
            c.close()
        } else {
            // A null cursor counts as no match, and the cursor is closed on both branches.
            c?.close()
            try {
                launchCalendar(session, film, booking)
            } catch (ex: ActivityNotFoundException) {
                mErrorPresenter.showError(R.string.bookings_no_calendar)
            }

        }
    }

    private fun launchCalendar(session: Session?, film: Film?, booking: Booking?) {
        // Returns silently if any argument is null.
        if (session == null || film == null || booking == null) {
            return
        }

        // The event starts at the showtime and ends at the session end time. The title is the film
        // title, the description is the booking e-mail text and the location is the cinema name.
        val endDate = session.endTime.toLocalDateTime().toDate()
        ExternalIntentLauncher.launchCalendar(activity, film.title, sharingService.getBookingDetailsTextForEmail(booking, session), session.cinema.name, Date(session.showtime.millis), endDate)
    }

    private fun showStartMyOrderPopup() {
        // Safe cast: if the overlay is of another type, nothing is shown.
        val toolbarOverlayView = getCollapsingToolbarManager().overlayView as? BookingInfoCollapsingToolbarOverlayView
        toolbarOverlayView?.showStartMyOrderPopup(bookingConfirmationViewModel.startMyOrderViewModel)
    }

    override fun onPause() {
        super.onPause()
        // Disposing the animation also cancels its completion action; because the played flag is
        // already set, those prompts are not retried later.
        animationDisposable?.dispose()
        bookingUpdateDisposable.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(IS_PAYMENT_SUCCESS_ANIMATION_PLAYED, true)
        outState.putString(BOOKING_ID_KEY, mBookingId)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // Trace: a booking with updated true has the flag cleared, is stored and is emitted again.
        // That second emission finds updated false and completes at once, while the first shows
        // the alert. ignoreElement discards which button closed the dialog.
        val updateCompletable = bookingUpdatedEvent.flatMapCompletable(Function<Booking, CompletableSource> { booking ->
            if (booking.updated) {
                booking.updated = false

                bookingsRepository.storeBooking(booking)
                bookingUpdatedEvent.onNext(booking)

                return@Function dialogManager.showAlertDialog(
                        title = R.string.booking_need_update_title,
                        positiveButton = R.string.general_ok
                ).ignoreElement()
            }

            return@Function Completable.complete()
        }, false)

        // Both the completion and the error callbacks are empty.
        bookingUpdateDisposable.add(updateCompletable.subscribe({ }, { }))
    }

    private fun getCollapsingToolbarManager(): ICollapsingToolbarManager {
        // Looked up on first use and then cached for the rest of the fragment's lifetime.
        if (collapsingToolbarManager == null) {
            collapsingToolbarManager = collapsingToolbarManagerProvider.collapsingToolbarManagerForCurrentActivity
        }

        return collapsingToolbarManager!!
    }

    /**
     * Read from the repository on every access, so it reflects the latest stored copy.
     */
    private val booking: Booking?
        get() = bookingsRepository.getLocalBooking(mBookingId)
}
