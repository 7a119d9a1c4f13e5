/*
 * Runs a seat-swap screen for one booking by exposing Rx subjects that a view observes and methods
 * that the view calls back. initialise merges live booking updates with a one-off fetch, skips
 * bookings whose session is unchanged, records the allocated seats and publishes a seat map built
 * from the booking's theatre. selectedSeatsUpdated keeps the widget's selection, shows companion
 * or wheelchair warnings and enables the swap button only for a valid selection. swapSeatsClicked
 * only emits performValidation, and the swap itself starts from seatMapValidationResultReturned.
 * The lateinit seat and id fields are filled by initialise and its stream, so selection and
 * validation callbacks need that stream to have emitted first.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackSwapSeatsFinish
import nz.co.garlerex.android.movie.abc.appservice.BookingService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapModelAdapter
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapService
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapSoldOutException
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketFirstConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.abc.feature.seatmap.toDomainSeat
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats
import nz.co.garlerex.android.movie.abc.utils.hasSameSessionCompareTo
import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class SeatSwapViewModelImpl @Inject constructor(
    private val seatMapService: SeatMapService,
    private val seatSwapService: SeatSwapService,
    private val bookingService: BookingService,
    private val stringResources: StringResources,
    private val errorPresenter: IErrorPresenter,
    private val seatingSettings: SeatingSettings,
    private val seatMapModelAdapter: SeatMapModelAdapter,
    private val analyticsService: IAnalyticsService,
    loyaltyService: LoyaltyService
) : ViewModel(), SeatSwapViewModel {

    /**
     * Replays the latest seat map to new observers, so a view that subscribes again still gets the
     * loaded map.
     */
    override val seatMap: BehaviorSubject<SeatMapMobileData> = BehaviorSubject.create<SeatMapMobileData>()
    override val selectedSeatsInformation: BehaviorSubject<String> = BehaviorSubject.create<String>()
    /**
     * Starts false, so the swap button stays disabled until a selection passes
     * selectedSeatsAreValid.
     */
    override val seatSwapEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Set true while a swap request runs; initialise's booking stream reads it to drop updates
     * during that time.
     */
    override val seatSwapInProgress: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    /**
     * Fires on each swap tap, and no swap runs until a result reaches
     * seatMapValidationResultReturned.
     */
    override val performValidation: PublishSubject<Unit> = PublishSubject.create<Unit>()
    override val showAlert: PublishSubject<DialogInfo> = PublishSubject.create<DialogInfo>()
    override val seatSwapSuccess: PublishSubject<String> = PublishSubject.create<String>()
    override val seatPageStatus: BehaviorSubject<SeatMapPageStatus> = BehaviorSubject.create<SeatMapPageStatus>()
    override val title: BehaviorSubject<String> = BehaviorSubject.create<String>()
    override val buttonText: BehaviorSubject<String> = BehaviorSubject.create<String>()

    /**
     * Holds swap requests; kept apart from the booking stream so each can be cleared on its own.
     */
    private val swapSeatDisposable = CompositeDisposable()
    /**
     * Holds the booking-to-seat-map subscription, cleared on each initialise, after a successful
     * swap and in onCleared.
     */
    private var bookingUpdateDisposable = CompositeDisposable()

    /**
     * Read once at construction, so a login after that is not seen; null when no member is logged
     * in.
     */
    private val loyaltyMemberId: String? =
        if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null
    private lateinit var initialSeats: List<Seat>
    /**
     * Selection from the previous widget callback, compared with the new one to tell which seat
     * was just added; null before the first callback.
     */
    private var currentSelectedSeatsInWidget: List<SeatMapSeat>? = null
    private lateinit var selectedSeats: List<Seat>
    /**
     * Sum of SeatsToAllocate over all area categories of the loaded theatre; stays 0 until a map
     * loads.
     */
    private var numberOfSeatsToBeAllocated: Int = 0

    private lateinit var bookingId: String
    private lateinit var cinemaId: String

    /**
     * Generic labels shown before a booking loads; initialise's stream replaces them with forms
     * pluralised by seat count.
     */
    init {
        title.onNext(stringResources.getString(R.string.button_swap_seats_label))
        buttonText.onNext(stringResources.getString(R.string.button_swap_seats_label))
    }


    fun getAnalyticsService(): IAnalyticsService {
        return analyticsService
    }

    /**
     * Keeps only row, column and area, sorted, so comparisons ignore seat order and all other seat
     * fields; e.g. seats at (2,5,1) and (1,3,1) become [(1,3,1),(2,5,1)].
     */
    private fun getMinimalSeatData(seats: List<Seat>) =
        seats.map { Triple(it.rowIndex, it.columnIndex, it.areaNumber) }
            .sortedWith(compareBy({ it.first }, { it.second }, { it.third }))

    /**
     * True only when the selection has as many seats as the booking and differs from it; e.g.
     * initial (1,3,1),(1,4,1) against selected (1,4,1),(1,3,1) gives false, against
     * (2,3,1),(2,4,1) gives true, and against one seat gives false.
     */
    private fun selectedSeatsAreValid(initialSeats: List<Seat>, selectedSeats: List<Seat>) =
        getMinimalSeatData(initialSeats).let {
            val minimalSeatData = getMinimalSeatData(selectedSeats)
            minimalSeatData != it && minimalSeatData.size == it.size
        }

    override fun initialise(bookingId: String, cinemaId: String, refresh: Boolean) {
        // Drops any earlier booking subscription so repeated calls do not stack streams that each
        // write initialSeats and the seat map.
        bookingUpdateDisposable.clear()
        this.bookingId = bookingId
        this.cinemaId = cinemaId
        seatPageStatus.onNext(SeatMapPageStatus.LOADING)
        // Updates seen during a swap are filtered out; an update flagged as changed is stored with
        // the flag reset before the alert.
        val bookingUpdate: Observable<Booking> = bookingService.getBookingUpdates(bookingId)
                .filter { seatSwapInProgress.value != true }
                .doOnNext(
                Consumer<Booking> {
                    if (it.updated) {
                        it.updated = false
                        bookingService.storeBooking(it)
                        showAlert.onNext(DialogInfo("", stringResources.getString(R.string.booking_need_update_title)))
                        }
                    })
                .mergeWith(bookingService.getSingleBooking(bookingId, cinemaId, refresh, loyaltyMemberId).toObservable())

        // skip bookings whose session has not changed
        val uniqueBooking: Observable<Theatre> = bookingUpdate.distinctUntilChanged(BiPredicate<Booking, Booking> { b1, b2 -> b1.hasSameSessionCompareTo(b2) })
                .flatMapSingle {
                    // Each distinct booking resets initialSeats and the labels, and flatMapSingle
                    // waits for its seat map; any failure ends the whole stream.
                    initialSeats = it.getAllocatedSeats()
                    val seatsToText = SeatDisplayFormatting.getSeatListForDisplayWithoutTheWordsRowAndSeat(initialSeats, ", ")
                    selectedSeatsInformation.onNext(stringResources.getPluralString(R.plurals.seat_map_selected_seats_label, initialSeats.size, seatsToText))
                    title.onNext(stringResources.getPluralString(R.plurals.button_swap_seats_label, initialSeats.size))
                    buttonText.onNext(stringResources.getPluralString(R.plurals.button_swap_seats_label, initialSeats.size))
                    seatSwapService.getSeatMapForBooking(it)
                }

        // An error ends the subscription, with SOLD_OUT for a sold-out map and RETRY for all else,
        // so initialise must run again. Each theatre sets the seat target, e.g. categories with 2
        // and 1 seats to allocate give 3.
        val disposable = uniqueBooking.subscribeBy(
                onError = { error ->
                    Timber.e(error)
                    when (error) {
                        is SeatMapSoldOutException -> seatPageStatus.onNext(SeatMapPageStatus.SOLD_OUT)
                        else -> seatPageStatus.onNext(SeatMapPageStatus.RETRY)
                    }
                },
                onNext = { theatre ->
                    numberOfSeatsToBeAllocated = theatre.AreaCategories.sumBy { it.SeatsToAllocate }
                    seatMap.onNext(seatMapModelAdapter.getSeatMapWidgetConfig(theatre, seatGaps = null,
                            tickets = null,
                            ticketingConfig = SeatMapTicketFirstConfig))
                })

        bookingUpdateDisposable.add(disposable)
    }

    /**
     * Disposes both the swap requests and the booking stream when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        swapSeatDisposable.clear()
        bookingUpdateDisposable.clear()
    }

    /**
     * On success, fetches the booking again with refresh = true and swaps initialSeats for
     * selectedSeats against that copy. While it runs the progress flag is on and the button
     * disabled, and doFinally resets both on success or error. A connection error gets the network
     * message, an area seat-count error its own message, and all other errors the failure text
     * pluralised by selectedSeats.size. On success the booking stream is cleared before the
     * success message is sent.
     */
    override fun seatMapValidationResultReturned(result: SeatMapValidationResult) {
        if (result.success) {
            val disposable = bookingService.getSingleBooking(bookingId, cinemaId, refresh = true, loyaltyMemberId = loyaltyMemberId)
                    .flatMap { bookingFresh -> seatSwapService.swapSeats(initialSeats, selectedSeats, bookingFresh) }
                    .doOnSubscribe { seatSwapInProgress.onNext(true); seatSwapEnabled.onNext(false) }
                    .doFinally { seatSwapInProgress.onNext(false); seatSwapEnabled.onNext(true) }
                    .subscribeBy(
                            onError = { throwable ->
                                showAlert.onNext(DialogInfo("",
                                        when (throwable) {
                                            is GeneralConnectionError -> stringResources.getString(R.string.message_generic_network_error)
                                            is ResponseError -> stringResources.getPluralString(R.plurals.seat_swap_failure_message, selectedSeats.size)
                                            is SeatSwapAreaCategorySeatCountException -> stringResources.getString(R.string.swap_seat_area_error)
                                            else -> stringResources.getPluralString(R.plurals.seat_swap_failure_message, selectedSeats.size)
                                        }))
                            },
                            onSuccess = {
                                bookingUpdateDisposable.clear()
                                seatSwapSuccess.onNext(stringResources.getPluralString(R.plurals.seat_swap_success_message, it.size))
                            }
                    )

            swapSeatDisposable.add(disposable)
        } else {
            // When the service returns no message for the violations, nothing is shown.
            seatMapService.getSeatingValidationErrorMessage(result.violations)?.let { showAlert.onNext(it) }
        }
    }

    /**
     * Every status leaves the page IDLE, and only statuses other than LoadingComplete and
     * SelectionChanged also show the network error.
     */
    override fun seatStatusUpdated(status: SeatMapWidgetViewStatus) {
        when (status) {
            SeatMapWidgetViewStatus.LoadingComplete, SeatMapWidgetViewStatus.SelectionChanged -> seatPageStatus.onNext(SeatMapPageStatus.IDLE)
            else -> {
                seatPageStatus.onNext(SeatMapPageStatus.IDLE)
                errorPresenter.showError(stringResources.getString(R.string.message_generic_network_error))
            }
        }
    }

    /**
     * Both warnings compare the new list with the stored previous one, so they must run before it
     * is replaced; on the first call the previous list is null and no warning shows.
     */
    override fun selectedSeatsUpdated(currentSelectedSeatsInWidget: List<SeatMapSeat>?) {
        this.currentSelectedSeatsInWidget?.let {
            if (seatMapService.isLatestSelectionCompanionSeat(currentSelectedSeatsInWidget, it) && seatingSettings.showCompanionSeatPurchaseWarning)
                showAlert.onNext(DialogInfo("", seatMapService.getCompanionSeatWarningMessage().message))
        }

        this.currentSelectedSeatsInWidget?.let {
            if (seatMapService.isLatestSelectionWheelchairSeatIn(currentSelectedSeatsInWidget, it) &&
                    seatingSettings.showSpecialSeatPurchaseWarning) {
                showAlert.onNext(DialogInfo("", seatMapService.getWheelchairSeatWarningMessage().message))
            }
        }

        this.currentSelectedSeatsInWidget = currentSelectedSeatsInWidget

        // A null selection leaves selectedSeats, the label and the button state unchanged. An
        // empty list shows the prompt for numberOfSeatsToBeAllocated seats, e.g. 3.
        currentSelectedSeatsInWidget?.let { seats ->
            this.selectedSeats = seats.map { it.toDomainSeat() }
            val seatsToText = SeatDisplayFormatting.getSeatListForDisplayWithoutTheWordsRowAndSeat(this.selectedSeats, ", ")
            val selectedText = if (this.selectedSeats.isNotEmpty()) stringResources.getPluralString(R.plurals.seat_map_selected_seats_label, this.selectedSeats.size, seatsToText) else stringResources.getPluralString(R.plurals.seat_swap_select_seats_message, numberOfSeatsToBeAllocated)
            selectedSeatsInformation.onNext(selectedText)

            // Reads initialSeats, so it throws if no booking has been loaded yet.
            seatSwapEnabled.onNext(selectedSeatsAreValid(initialSeats, this.selectedSeats))
        }
    }

    /**
     * Records the tap in analytics, then asks observers to validate the current selection.
     */
    override fun swapSeatsClicked() {
        trackSwapSeatsFinish()
        performValidation.onNext(Unit)
    }
}
