/*
 * Builds the scrollable rows of a booking detail screen from a booking and its linked parent or
 * child bookings, and keeps them current as the booking changes. setup merges the first load with
 * later updates, looks up the linked bookings for each emission, stores the result in shared
 * fields and rebuilds the rows. prepareRowModels chooses a list of generator lambdas from the
 * booking's status, runs them on the computation scheduler and publishes the result into rowModels
 * on the UI scheduler. The generators read and write the same fields: booking, parentBooking,
 * childBookings, isOrderTrackerExpanded and childEventHandlers. Events from the start-my-order
 * panel and the menu bar are wired in init and can trigger a rebuild or a new setup. Most members
 * read the lateinit booking, so setup must have delivered a booking before refresh or the row
 * builders do any work.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import io.reactivex.rxkotlin.subscribeBy
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import java.util.ArrayList

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.BookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.BookingService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.executor.RxExecutors
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.ButtonModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.IBookingConfirmationButtonBarViewModel
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.BookingPrepareStatus
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.BookingUtils
import nz.co.garlerex.android.movie.abc.utils.FILTER_CONCESSION_COMPLETED
import nz.co.garlerex.android.movie.abc.utils.FILTER_CONCESSION_DELIVERY
import nz.co.garlerex.android.movie.abc.utils.FILTER_CONCESSION_PICKUP
import nz.co.garlerex.android.movie.abc.utils.FILTER_CONCESSION_WAITING
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats
import nz.co.garlerex.android.movie.abc.utils.isPast
import nz.co.garlerex.android.movie.abc.utils.isUnallocatedSeatingBooking
import nz.co.garlerex.android.movie.abc.utils.onChanged
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.SeatUtils

import io.reactivex.SingleOnSubscribe
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * View Model for the booking information screen showing all ancillary booking elements
 */
class BookingConfirmationViewModel @Inject constructor(
        override val startMyOrderViewModel: IBookingInfoStartMyOrderViewModel,
        override val menuBarViewModel: IBookingConfirmationButtonBarViewModel,
        private val prepareStatusViewModel: BookingPrepareStatusViewModel,
        private val cinemaInformationViewModel: CinemaInformationViewModel,
        private val pickupNumberViewModel: PickupViewModel,
        private val primaryInfoViewModel: PrimaryInfoViewModel,
        private val seatInformationViewModel: CinemaUnallocatedSeatsViewModel,
        private val cinemaInformationCollapsedViewModel: CinemaInformationCollapsedViewModel,
        private val bookFeeViewModel: BookingFeeViewModel,
        private val ticketViewModel: TicketsViewModel,
        private val bookingTotalViewModel: BookingTotalViewModel,
        private val simpleCinemaInformationViewModel: SimpleBookingCinemaInformationViewModel,
        private val bookingService: BookingService,
        private val ticketingSettings: TicketingSettings,
        private val bookingCollectionService: BookingCollectionService,
        private val errorPresenter: IErrorPresenter,
        private val dialogManager: DialogManager,
        private val appSettings: AppSettings,
        private val stringResources: StringResources,
        private val stateMachine: IStateMachine,
        private val executors: RxExecutors,
        private val bookingsRepository: BookingsRepository,
        private val loyaltyService: LoyaltyService

) : ViewModel(), IBookingConfirmationViewModel {

    // Set to true while refresh runs; cleared by refresh's doFinally, or when setup delivers a
    // booking.
    override val refreshing: ObservableBoolean = ObservableBoolean(false)

    // Holds mixed row view models. It is cleared synchronously at each rebuild and refilled later
    // on the UI scheduler, so it is briefly empty in between.
    override val rowModels = ObservableArrayList<Any?>()

    // Emits the booking at the end of every setupViewModels, after the child view models and rows
    // have been prepared.
    override val refreshedEvent: PublishSubject<Booking> = PublishSubject.create<Booking>()

    // Starts at false, so a late subscriber still gets the current busy state; refresh and
    // checkForUpdate push true while they work.
    override val updatingEvent: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    // Decides between the expanded and the collapsed order-tracking layouts. The collapsed cinema
    // row's expand event sets it, and refresh resets it to false.
    private var isOrderTrackerExpanded = false

    // Disposed at the start of every rebuild, so an earlier background build can't append its rows
    // after the list has been cleared.
    private var prepareRowsDisposable: Disposable? = null

    // Each new setup call disposes the previous booking stream held here.
    private var setupDisposable: Disposable? = null

    // Used both to pick start-my-order events out of the menu bar's button events and to look that
    // button up.
    private val START_MY_ORDER_ID = IBookingConfirmationButtonBarViewModel.ButtonType.START_MY_ORDER.id

    // Reads the lateinit booking, so it only has a value after setup has delivered one. It is true
    // for a ticket booking with at least one child booking.
    override val shouldShowLinkedPurchases: Boolean
        get() = !booking.isConcessionOnly && !childBookings.isNullOrEmpty()

    // Holds the subscriptions made in init and by refresh.
    private val disposables = CompositeDisposable()
    
    // Each generator turns a BookingInfo into one row, a collection of rows, or null to add
    // nothing. All of them are assigned in init, and the list order chosen in viewModelGenerators
    // is the display order.
    private val prepareOrderTracking: (BookingInfo) -> Any?
    private val prepareLinkedConcession: (BookingInfo) -> Any?
    private val preparePrimaryInfo: (BookingInfo) -> Any?
    private val prepareUnallocatedSeats: (BookingInfo) -> Any?
    private val prepareCinemaInfo: (BookingInfo) -> Any?
    private val prepareConcessionComments: (BookingInfo) -> Any?
    private val prepareLinkedTicketModel: (BookingInfo) -> Any?
    private val prepareTicketsModels: (BookingInfo) -> Any?
    private val prepareBookingFee: (BookingInfo) -> Any?
    private val preparePickupNumberModels: (BookingInfo) -> Any?
    private val prepareSectionSeperator: (BookingInfo) -> Any?
    private val prepareConcessionModels: (BookingInfo) -> Any?
    private val prepareBookingTotalModels: (BookingInfo) -> Any?

    private lateinit var booking: Booking
    // Set by setup and read by checkForUpdate to reload the stored booking.
    private lateinit var bookingId: String

    // Copied from the latest BookingInfo; it is null for a booking that is not linked, or whose
    // parent lookup failed.
    private var parentBooking: Booking? = null
    // Copied from the latest BookingInfo; the linked-concession rows and shouldShowLinkedPurchases
    // read it.
    private var childBookings: List<Booking>? = null

    // The latest BookingInfo, reused when panel visibility changes and rows have to be rebuilt
    // without new data.
    private lateinit var bookingInfo: BookingInfo

    // The last progress value pushed to both the panel and the menu bar button, so
    // setStartMyOrderActivityInProgress writes only when the value changes.
    private var startMyOrderActivityInProgress: Boolean = false

    // The subscriptions are made in the constructor, so events from either child view model can
    // arrive before setup has run.
    init {
        // A successful start-my-order from the panel refreshes the menu bar, so its buttons
        // reflect the new collection status.
        disposables.add(startMyOrderViewModel.actionSucceedEvent.subscribe(Consumer<BookingCollectionStatus> { menuBarViewModel.refresh() })
        )

        // Mirrors the panel's progress flag onto the menu bar's start-my-order button.
        startMyOrderViewModel.activityInProgress.onChanged {
            setStartMyOrderActivityInProgress(startMyOrderViewModel.activityInProgress.get())
        }

        // Failure messages from the panel go straight to the error presenter.
        disposables.add(startMyOrderViewModel.actionFailedEvent.subscribe(Consumer<String> { errorPresenter.showError(it) }))


        // When the panel shows or hides, the whole row list is rebuilt from the last BookingInfo.
        disposables.add(startMyOrderViewModel.visibilityChangedEvent.subscribe(Consumer<Boolean> { prepareRowModels(bookingInfo) }))

        // This is the reverse of the panel-to-menu-bar path above: a start-my-order from the menu
        // bar refreshes the panel with the returned status.
        disposables.add(menuBarViewModel.startMyOrderSucceedEvent.subscribe(Consumer<BookingCollectionStatus> { startMyOrderViewModel.refresh(it) }))

        // Only progress changes of the start-my-order button are mirrored; other buttons are
        // ignored.
        disposables.add(menuBarViewModel.activityInProgressEvent.subscribe(Consumer<ButtonModel> {
                    if (it.buttonId == START_MY_ORDER_ID){
                        setStartMyOrderActivityInProgress(it.activityInProgress.get())
                    }
                }))

        disposables.add(menuBarViewModel.actionFailedEvent.subscribe(Consumer<String> { errorPresenter.showError(it) }))

        // The menu bar supplies a booking id, and setup is rerun with it; setup disposes the
        // previous booking stream.
        disposables.add(menuBarViewModel.refreshRequiredEvent.subscribe(Consumer<String> { setup(it) }))


        // Adds the order-tracking row only while isOrderPreparing holds for the booking.
        prepareOrderTracking = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (isOrderPreparing(booking)) {
                        prepareStatusViewModel.setup(booking)
                        prepareStatusViewModel
                    } else {
                        null
                    }
                }

        // A heading with its title hidden, used as a visual gap; prepareRowModels also appends one
        // before the total row.
        prepareSectionSeperator = { _ ->
                    BookingSectionHeadingRowViewModel().apply {
                        showTitleText.set(false)
                    }
                }

        // Assigns the class-level booking rather than a local copy, and adds the pickup row only
        // when start-my-order is enabled in the app settings.
        preparePickupNumberModels = { bookingInfo ->
                    booking = bookingInfo.booking
                    if (appSettings.isStartMyOrderEnabled) {
                        var model: PickupViewModel? = pickupNumberViewModel
                        // The handler goes into childEventHandlers, so the next rebuild disposes
                        // it. When the pickup row hides itself, the row is removed from the
                        // published list directly, without a rebuild.
                        childEventHandlers?.add(pickupNumberViewModel.visibilityChangedEvent.subscribe(Consumer<Boolean> {
                                    rowModels.removeAll { row -> row is PickupViewModel }
                                    model = null
                                }))
                        pickupNumberViewModel.setup(booking)
                        model
                    } else {
                        null
                    }
                }

        // Needs both a non-zero fee and a cinema. The generator lists leave this generator out
        // when the fee is applied to the ticket price, so where it runs, setup receives false as
        // its second argument.
        prepareBookingFee = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (booking.bookingFeeCents != 0 && booking.cinema != null) {
                        bookFeeViewModel.setup(booking, ticketingSettings.applyBookingFeeToTicketPrice())
                        bookFeeViewModel
                    } else {
                        null
                    }
                }

        // A non-blank order comment becomes a heading row with the comment as its primary detail
        // and no divider.
        prepareConcessionComments = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (!booking.orderComment.isBlank()) {
                        BookingSectionHeadingRowViewModel().apply {
                            primaryDetail.set(booking.orderComment)
                            showDivider.set(false)
                        }
                    } else {
                        null
                    }
                }

        // Shown only for a concession-only linked booking whose parent has been loaded, and not
        // while the state machine is in the linked-booking detail state. A new view model is taken
        // from the injector at every rebuild.
        prepareLinkedTicketModel = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (booking.isConcessionOnly && booking.isLinkedBooking && parentBooking != null
                            && stateMachine.currentState != State.LINKED_BOOKING_DETAIL) {
                        val linkedTicketViewModel = Injection.getInjector()
                                .getInstance(LinkedTicketBookingViewModel::class.java)
                        parentBooking?.let { linkedTicketViewModel.setup(it) }
                        linkedTicketViewModel
                    } else {
                        null
                    }
                }

        // For a ticket booking outside the linked-booking detail state, lists the children under
        // one heading, with one new view model per child. It returns null rather than an empty
        // list when there is nothing to show.
        prepareLinkedConcession = { bookingInfo ->
                    val booking = bookingInfo.booking
                    val rows = ArrayList<Any>()
                    if (!booking.isConcessionOnly && stateMachine.currentState != State.LINKED_BOOKING_DETAIL) {
                        val linkedBookings = childBookings!!
                        if (linkedBookings.isNotEmpty()) {
                            rows.add(BookingSectionHeadingRowViewModel().apply {
                                title.set(stringResources.getString(R.string.booking_detail_linked_concession_title))
                                showDivider.set(false)
                                showTopDivider.set(true)
                            })
                        }
                        linkedBookings.forEach { linkedBooking ->
                            val linkedConcessionViewModel = Injection.getInjector()
                                    .getInstance(LinkedConcessionBookingViewModel::class.java)
                            linkedConcessionViewModel.setup(linkedBooking, booking)
                            rows.add(linkedConcessionViewModel)
                        }
                    }
                    if (rows.isEmpty()) null else rows
                }

        // Checked in order: a refunded booking gets no cinema row, and a preparing order with the
        // tracker collapsed gets the collapsed row with an expand handler. After that comes the
        // seat-based choice; because && binds tighter than ||, any booking with allocated seats
        // qualifies, as does a non-linked booking whose concessions are delivery only.
        prepareCinemaInfo = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (booking.hasBeenRefunded) {
                        null
                    } else if (isOrderPreparing(booking) && !isOrderTrackerExpanded) {
                        cinemaInformationCollapsedViewModel.setup(booking)
                        // The handler goes into childEventHandlers so the next rebuild disposes it.
                        childEventHandlers?.add(cinemaInformationCollapsedViewModel.expandEvent.subscribe(Consumer<Unit> {
                                    // Expanding changes decideStatus to the expanded layout for
                                    // the rebuild that follows.
                                    isOrderTrackerExpanded = true
                                    prepareRowModels(bookingInfo)
                                }))
                        cinemaInformationCollapsedViewModel
                    } else if (!booking.isLinkedBooking && booking.isDeliveryOnlyConcessionBooking
                            || booking.getAllocatedSeats().isNotEmpty()) {
                        val session = booking.getSession(null)
                        // Number of seat groups across all row lines
                        var seatGroupCount = 0
                        // Sums the sizes of the lists in the map's values. For example, two map
                        // entries each holding one list give a count of 2, which is more than 1,
                        // so the simple view model is chosen; a single list gives 1 and the full
                        // view model.
                        SeatUtils.prepareRowLineMap(session.seats).values.forEach { rowLines ->
                            seatGroupCount += rowLines.size
                        }
                        if (seatGroupCount > 1) {
                            simpleCinemaInformationViewModel.setup(booking)
                            simpleCinemaInformationViewModel
                        } else {
                            cinemaInformationViewModel.setup(booking)
                            cinemaInformationViewModel
                        }
                    } else {
                        null
                    }
                }

        // The seat row is shown when the booking uses unallocated seating or has been refunded.
        // For example, a refunded booking with allocated seats still gets this row.
        prepareUnallocatedSeats = { bookingInfo ->
                    val booking = bookingInfo.booking
                    if (!booking.isUnallocatedSeatingBooking && !booking.hasBeenRefunded) {
                        null
                    } else {
                        seatInformationViewModel.setup(booking)
                        seatInformationViewModel
                    }
                }

        // Assigns the class-level booking because buildConcessionList filters that field, not its
        // argument. A preparing order splits its concessions into waiting and completed groups;
        // any other booking splits them into delivery and pickup.
        prepareConcessionModels = { bookingInfo ->
                    booking = bookingInfo.booking
                    if (isOrderPreparing(booking)) {
                        val pair1 = Pair(stringResources.getString(R.string.booking_detail_concession_waiting), FILTER_CONCESSION_WAITING)
                        val pair2 = Pair(stringResources.getString(R.string.booking_detail_concession_completed), FILTER_CONCESSION_COMPLETED)
                        groupConcession(pair1, pair2)
                    } else {
                        val pair1 = Pair(stringResources.getString(R.string.concession_delivery_title_text), FILTER_CONCESSION_DELIVERY)
                        val pair2 = Pair(stringResources.getString(R.string.concession_pickup_title_text), FILTER_CONCESSION_PICKUP)
                        groupConcession(pair1, pair2)
                    }
                }

        // The primary info row is added every time this generator runs.
        preparePrimaryInfo = { bookingInfo ->
                    primaryInfoViewModel.setup(bookingInfo)
                    primaryInfoViewModel
                }

        // The tickets row depends only on the first session: it is added when that session exists
        // and has at least one ticket.
        prepareTicketsModels = { bookingInfo ->
                    val booking = bookingInfo.booking
                    val sessions = booking.sessions
                    val session = if (!sessions.isNullOrEmpty()) booking.sessions[0] else null
                    if (session != null && !session.tickets.isNullOrEmpty()) {
                        ticketViewModel.setup(booking)
                        ticketViewModel
                    } else {
                        null
                    }
                }

        // This generator never returns null. It sets the booking property instead of calling
        // setup, and prepareRowModels always appends its row last.
        prepareBookingTotalModels = { bookingInfo ->
                    bookingTotalViewModel.booking = bookingInfo.booking
                    bookingTotalViewModel
                }

    }

    override fun isLinkedBooking(): Boolean {
        return booking.isLinkedBooking
    }

    // This does nothing until setup has delivered a booking. The fetched booking is not used in
    // the success handler; this method only drives the busy indicators and error reporting.
    override fun refresh() {

        if (!this::booking.isInitialized) {
            return
        }

        // The member id is passed only while a loyalty member is logged in.
        val memberId = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null

        // A refresh always returns the order tracker to its collapsed layout for the next rebuild.
        isOrderTrackerExpanded = false
        updatingEvent.onNext(true)
        refreshing.set(true)
        menuBarViewModel.visible.set(false)
        // A booking without a cinema is looked up with an empty cinema id.
        val cinemaId = booking.cinema?.id ?: ""
        disposables.add(bookingsRepository.getSingleBooking(booking.vistaBookingId, cinemaId, false, memberId)
                .doFinally(Action {
                    refreshing.set(false)
                    updatingEvent.onNext(false)
                    menuBarViewModel.visible.set(true)
                })
                .subscribe(Consumer<Booking> {

                }, Consumer<Throwable> {
                    // Authentication failures are not shown here; every other error shows the
                    // generic contact-cinema message.
                    if (it !is UserSessionManager.AuthenticationFailedAfterAuthenticationError) {
                        errorPresenter.showError(R.string.list_empty_problem_contact_cinema)
                    }
                }))
    }

    /**
     * Loads the booking together with its parent or child bookings and keeps the row models
     * updated when the booking changes.
     *
     * @param bookingId The booking id
     */
    override fun setup(bookingId:String): Disposable {
        // A new setup replaces the previous booking stream, whoever started it.
        setupDisposable?.dispose()
        // Stored before loading, so checkForUpdate can look up the same booking later.
        this.bookingId = bookingId

        // The member id is captured once and reused for the booking, parent and child lookups.
        val loyaltyMemberId: String? = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null

        // The first load is merged with the repository's update stream, and flatMap resolves the
        // linked bookings for each emission. With maxConcurrency set to Int.MAX_VALUE, lookups run
        // without queuing, and their results arrive in the order they finish.
        val getBookingObservable = bookingsRepository.getBooking(bookingId, loyaltyMemberId)
        val bookingInfos = getBookingObservable
                .toObservable()
                .mergeWith(bookingsRepository.getBookingUpdates(bookingId))
                .flatMap(Function<Booking, Observable<BookingInfo>> { result: Booking ->
                    if (result.isLinkedBooking) {
                        // A linked booking gets its parent and an empty child list. A failed
                        // parent lookup is logged and becomes a BookingInfo with no parent, so the
                        // stream keeps going.
                        bookingsRepository.getParentBooking(bookingId, loyaltyMemberId).toObservable()
                                .map { parentBooking -> BookingInfo(result, parentBooking, emptyList()) }
                                .onErrorReturn { ex ->
                                    Timber.e(ex)
                                    BookingInfo(result, null, ArrayList())
                                }

                    } else {
                        // A ticket booking gets its child bookings and no parent. An error here
                        // reaches showError, and in RxJava that ends the stream.
                        bookingsRepository.getChildBookings(bookingId, loyaltyMemberId).toObservable().map { childBookings -> BookingInfo(result, null, childBookings) }

                    }

                }, false, Int.MAX_VALUE).observeOn(AndroidSchedulers.mainThread())
        // Runs on the main thread because of the observeOn above, and clears the busy state that
        // refresh or checkForUpdate may have set.
        val showBookingInfo = { bookingInfo: BookingInfo ->
            setupViewModels(bookingInfo)
            menuBarViewModel.visible.set(true)
            updatingEvent.onNext(false)
            refreshing.set(false)
        }
        val showError = { t: Throwable ->
            Timber.e(t)
            errorPresenter.showError(R.string.list_empty_problem_contact_cinema)
        }

        // Only onNext and onError are handled; completion needs no action.
        val disposable = bookingInfos.subscribeBy(onError = showError, onNext = showBookingInfo)
        // Kept so the next setup can dispose it, and also returned so the caller can dispose it.
        setupDisposable = disposable

        return disposable

    }


    // The fields are assigned before anything else because the generators and child view models
    // read them, not the argument.
    private fun setupViewModels(bookingInfo: BookingInfo) {
        this.bookingInfo = bookingInfo
        this.booking = bookingInfo.booking
        this.parentBooking = bookingInfo.parentBooking

        this.childBookings = bookingInfo.childBookings
        // When no parent is available, LinkedBookingId is cleared on the shared Booking object
        // itself, not on a copy.
        if (this.parentBooking == null) {
            this.booking.LinkedBookingId = null
        }

        // The panel and the menu bar are set up before the rows are built, and refreshedEvent
        // fires last.
        startMyOrderViewModel.setup(booking)
        menuBarViewModel.setup(booking)
        prepareRowModels(bookingInfo)
        refreshedEvent.onNext(booking)
    }


    // Filters the current booking's concessions with the section predicate and groups lines that
    // share an item id, comment, points cost, price, modifiers and smart modifiers. The key joins
    // these with "|". For example, two identical lines with no modifiers form one group, so one
    // concession view model receives a list of both. groupBy keeps the order in which each key
    // first appears.
    private fun buildConcessionList(section: Pair<String, (BookingConcession) -> Boolean>): List<Any> {
        val concessions = booking.concessions.filter { section.second(it) }

        val rows = concessions.groupBy { concession ->
            listOf(
                    concession.itemId,
                    concession.comment,
                    concession.loyaltyPointsCost,
                    concession.priceInCents,
                    concession.modifiers.joinToString { "${it.modifierId}@${it.quantity}" },
                    concession.smartModifiers.joinToString { "${it.id}${it.extra}${it.onSide}${it.remove}" }
            ).joinToString("|")
        }.map { (_, viewModel) ->
            val concessionViewModel = Injection.getInjector().getInstance(IBookingDetailConcessionViewModel::class.java)
            concessionViewModel.setup(booking, viewModel)
            concessionViewModel
        }.toMutableList<Any>()

        // The section heading is added only when the section has rows, and it goes to the top.
        if (rows.isNotEmpty()) {
            val headingRowViewModel = BookingSectionHeadingRowViewModel().apply {
                title.set(section.first)
                showDivider.set(false)
            }

            rows.add(0, headingRowViewModel)
        }

        return rows
    }

    /**
     * Picks which set of row generators applies to the booking.
     * @param booking
     *
     * @return one of the booking status constants
     */
    private fun decideStatus(booking: Booking): Int {
        // For example, a concession-only booking whose order is preparing maps to
        // CONCESSION_ONLY_WITH_ORDER_TRACK, and the expanded flag is not consulted.
        return if (booking.isConcessionOnly) {
            if (isOrderPreparing(booking)) { CONCESSION_ONLY_WITH_ORDER_TRACK
            } else {
                CONCESSION_ONLY_WITHOUT_ORDER_TRACK
            }
        } else {
            if (isOrderPreparing(booking)) {
                // The tracker's expanded flag only matters for ticket bookings whose order is
                // preparing.
                if (isOrderTrackerExpanded) { BOOKING_WITH_ORDER_TRACK_EXPANDED
                } else {
                    BOOKING_WITH_ORDER_TRACK_NOT_EXPANDED
                }
            } else {
                BOOKING_WITHOUT_ORDER_TRACK
            }
        }
    }

    // Available rows come first, then collected rows. The spacer heading is added only when both
    // groups are non-empty, so a single group never ends with a gap.
    private fun groupConcession(configAvailable: Pair<String, (BookingConcession) -> Boolean>,
                                configCollected: Pair<String, (BookingConcession) -> Boolean>):List<Any> {

        val list = ArrayList<Any>()
        val availableRows = buildConcessionList(configAvailable)
        val collectedRows = buildConcessionList(configCollected)

        list.addAll(availableRows)

        if (availableRows.isNotEmpty() && collectedRows.isNotEmpty()){
            val emptySpaceRowModel = BookingSectionHeadingRowViewModel().apply {
                showTitleText.set(false)
            }
            list.add(emptySpaceRowModel)
        }

        list.addAll(collectedRows)

        return list
    }

    // Sorts the concessions, and the first session's tickets, by description in place on the
    // booking before choosing the generators. The sort runs inside prepareRowModels' background
    // build.
    private fun viewModelGenerators():List<(BookingInfo) -> Any?> {


        booking.concessions?.let { concessions ->
            if (concessions.size > 1)  {
                concessions.sortBy { it.description }
            }
        }

        booking.sessions.getOrNull(0)?.let { session ->
            session.tickets?.let { tickets ->
                if (tickets.size > 1) {
                    tickets.sortBy { it.description }
                }
            }
        }



        // For example, a ticket booking with a preparing order and the tracker collapsed maps to
        // BOOKING_WITH_ORDER_TRACK_NOT_EXPANDED. That list has no pickup, seat, tickets or fee
        // generators.
        val generators = when (decideStatus(booking)) {

            CONCESSION_ONLY_WITH_ORDER_TRACK ->
                listOf(preparePickupNumberModels,
                        prepareOrderTracking,
                        prepareConcessionModels,
                        prepareConcessionComments,
                        preparePrimaryInfo,
                        prepareLinkedTicketModel)

            CONCESSION_ONLY_WITHOUT_ORDER_TRACK ->
                listOf(preparePickupNumberModels,
                        prepareConcessionModels,
                        prepareConcessionComments,
                        preparePrimaryInfo,
                        prepareLinkedTicketModel)

            BOOKING_WITHOUT_ORDER_TRACK ->
                listOfNotNull(preparePickupNumberModels,
                        prepareCinemaInfo,
                        prepareUnallocatedSeats,
                        prepareLinkedTicketModel,
                        prepareTicketsModels,
                        if (ticketingSettings.applyBookingFeeToTicketPrice()) null else prepareBookingFee,
                        prepareSectionSeperator,
                        prepareConcessionModels,
                        prepareConcessionComments,
                        prepareLinkedConcession)

            BOOKING_WITH_ORDER_TRACK_EXPANDED ->
                listOfNotNull(preparePickupNumberModels,
                        prepareCinemaInfo,
                        prepareUnallocatedSeats,
                        prepareLinkedTicketModel,
                        prepareTicketsModels,
                        if (ticketingSettings.applyBookingFeeToTicketPrice()) null else prepareBookingFee,
                        prepareSectionSeperator,
                        prepareOrderTracking, //EXPANDED
                        prepareConcessionModels,
                        prepareConcessionComments,
                        prepareLinkedConcession)

            BOOKING_WITH_ORDER_TRACK_NOT_EXPANDED ->
                listOf(prepareCinemaInfo,
                        prepareOrderTracking, //COLLAPSED
                        prepareLinkedTicketModel,
                        prepareConcessionModels,
                        prepareConcessionComments,
                        prepareLinkedConcession)

            else ->
                throw IllegalArgumentException("Unsupported type found")
        }

        return generators
    }

    // Disposes the previous build and the previous child handlers, then clears the published rows
    // before starting a new build. Without the disposals, an older build or handler could add or
    // remove rows in the new list.
    private fun prepareRowModels(bookingInfo: BookingInfo) {


        prepareRowsDisposable?.dispose()

        childEventHandlers?.dispose()
        // The new handler set is created before the generators run, because the pickup and
        // collapsed-cinema generators add their handlers to it.
        childEventHandlers = CompositeDisposable()


        rowModels.clear()
        // Called on the booking before the background build, so the concession generators see its
        // result.
        bookingInfo.booking.groupConcessions()
        // The rows are built in a Single. A generator's collection is flattened into the rows, and
        // a null adds nothing.
        val observable: Single<List<Any?>> = Single.create(SingleOnSubscribe<List<Any?>> { subscribe ->
            val rows = mutableListOf<Any?>()
            viewModelGenerators().forEach {
                val data = it.invoke(bookingInfo)
                when (data) {
                    is Collection<*> -> rows.addAll(data)
                    else -> if (data != null) rows.add(data)
                }
            }

            // Trailing divider headings are dropped before the separator and total rows
            val finalRows = rows.dropLastWhile {
                // Only headings with a visible divider are dropped, and dropLastWhile stops at the
                // first row from the end that fails this test.
                it is BookingSectionHeadingRowViewModel && it.showDivider.get()
            }.toMutableList()
            // Whatever the generators produced, the rows always end with a separator followed by
            // the booking total.
            finalRows.add(prepareSectionSeperator.invoke(bookingInfo))

            finalRows.add(prepareBookingTotalModels.invoke(bookingInfo))
            subscribe.onSuccess(finalRows)


        })

        // The generators, including their child setup calls, run on the computation scheduler, and
        // rowModels changes only on the UI scheduler.
        this.prepareRowsDisposable = observable.subscribeOn(executors.computation)
                .observeOn(executors.ui)
                .subscribe({ rowModels.addAll(it) }, { Timber.e(it) })
    }


    /**
     * Reloads the stored booking and updates it when needed.
     */
    override fun checkForUpdate() {

        updatingEvent.onNext(true)
        menuBarViewModel.visible.set(false)
        // The stored booking replaces the current one before the update check; the busy flags are
        // cleared when the check finishes, whatever its result, or, for a booking not stored yet,
        // when setup has loaded it.
        booking = bookingsRepository.getLocalBooking(bookingId) ?: return
        // The completion callback ignores its status, resolved value and reject reason; it only
        // clears the busy state.
        BookingUtils.updateIfNeed(booking, bookingsRepository, ticketingSettings, loyaltyService).always({
            status, resolved, rejectReason ->
            updatingEvent.onNext(false)
            menuBarViewModel.visible.set(true)
        })
    }

    // A linked booking takes its collected state from its parent's isPast; otherwise the booking's
    // own isPast is used.
    private fun isCollected(booking: Booking): Boolean {
        val parentBooking = this.parentBooking
        return if (parentBooking != null) {
            parentBooking.isPast
        } else {
            booking.isPast
        }
    }

    // Three conditions must all hold: a started status, not yet collected, and at least one item
    // for delivery. A null status counts as UNKNOWN. For example, a booking with a null status and
    // delivery items is not preparing.
    private fun isOrderPreparing(booking: Booking) : Boolean {
        val preparingStatuses = listOf(BookingPrepareStatus.UNKNOWN,
                BookingPrepareStatus.NOT_STARTED,
                BookingPrepareStatus.CANCELLED)

        return !preparingStatuses.contains(booking.prepareStatus ?: BookingPrepareStatus.UNKNOWN)
                && !isCollected(booking) && booking.concessionItemsForDelivery.isNotEmpty()
    }

    // Writes both the panel flag and the button flag, and then the cached value, only when the
    // value changes. A repeated notification with the same value therefore changes nothing.
    private fun setStartMyOrderActivityInProgress(activityInProgess: Boolean) {

        if (startMyOrderActivityInProgress != activityInProgess){
            startMyOrderViewModel.activityInProgress.set(activityInProgess)
            val model = menuBarViewModel.getButton(START_MY_ORDER_ID)
            model?.activityInProgress?.set(activityInProgess)
            startMyOrderActivityInProgress = activityInProgess
        }
    }

    // Holds the handlers that generators subscribe during a build; it is replaced at every
    // rebuild.
    private var childEventHandlers: CompositeDisposable? = null

    // The values only distinguish the layouts in decideStatus and viewModelGenerators.
    companion object {
        private const val CONCESSION_ONLY_WITHOUT_ORDER_TRACK = 1
        private const val CONCESSION_ONLY_WITH_ORDER_TRACK = 0
        private const val BOOKING_WITHOUT_ORDER_TRACK = 2
        private const val BOOKING_WITH_ORDER_TRACK_EXPANDED = 3
        private const val BOOKING_WITH_ORDER_TRACK_NOT_EXPANDED = 4
    }

    // For a linked booking, childBookings is empty; for a booking that is not linked,
    // parentBooking is null.
    data class BookingInfo(val booking: Booking,
                           val parentBooking:Booking?,
                           val childBookings: List<Booking>?)
}
