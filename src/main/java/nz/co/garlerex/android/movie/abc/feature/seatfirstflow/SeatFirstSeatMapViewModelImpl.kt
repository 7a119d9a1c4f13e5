/*
 * Backs a seat-first booking screen: it loads a seat map from the order service, turns the
 * widget's selection and status callbacks into Rx subjects the view observes, and sends the chosen
 * seats to the order service once validation passes. initialise starts loadSeatMap, which
 * publishes the widget config on seatMap. selectedSeatsUpdated records each selection and toggles
 * continueEnabled. next only emits performValidation, and the outcome arrives through
 * seatMapValidationResultReturned, which persists and submits the seats. areaCategoriesByCode,
 * filled by each load, is needed when converting seats for the order state. Every subscription
 * sits in disposables until onCleared.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapModelAdapter
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapSeatFirstConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapService
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapSoldOutException
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapValidationResult
import nz.co.garlerex.android.movie.abc.feature.seatmap.toDomainSeat
import nz.co.garlerex.android.movie.abc.feature.seatmap.toSelectedSeat
import nz.co.garlerex.android.movie.abc.models.SelectedSeatUtils
import nz.co.garlerex.android.movie.abc.service.LoyaltyAccessTokenExpiredException
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetViewStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import timber.log.Timber
import unnamed.AreaCategory

class SeatFirstSeatMapViewModelImpl @Inject constructor(
    private val seatFirstOrderService: SeatFirstOrderService,
    private val seatMapModelAdapter: SeatMapModelAdapter,
    private val seatMapService: SeatMapService,
    private val seatingSettings: SeatingSettings,
    private val stringResources: StringResources,
    private val errorPresenter: IErrorPresenter,
    private val orderState: OrderState,
    private val orderStateService: OrderStateService
) : ViewModel(), SeatFirstSeatMapViewModel {
    /**
     * A BehaviorSubject, so a view that subscribes after loading still receives the last config.
     */
    override val seatMap: BehaviorSubject<SeatMapMobileData> = BehaviorSubject.create<SeatMapMobileData>()

    /**
     * The latest selection reported by the widget. It is null before the first report and after a
     * reserved-seats failure. It is the baseline for the companion and wheelchair checks and the
     * selection restored when the map reloads.
     */
    private var currentSelectedSeatsInWidget: List<SeatMapSeat>? = null

    override val performValidation: PublishSubject<Unit> = PublishSubject.create<Unit>()
    override val pageStatus: BehaviorSubject<SeatMapPageStatus> = BehaviorSubject.create<SeatMapPageStatus>()

    override val continueEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    override val showAlert: PublishSubject<DialogInfo> = PublishSubject.create<DialogInfo>()
    override val showErrorToast: PublishSubject<String> = PublishSubject.create<String>()
    override val continueButtonInProgress: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    override val orderSeatsSuccess: PublishSubject<Unit> = PublishSubject.create<Unit>()
    override val orderCancelEvent: PublishSubject<Unit> = PublishSubject.create<Unit>()

    /**
     * Filled with putAll on every successful load, so codes from earlier loads remain and a
     * repeated code keeps the newest category.
     */
    private val areaCategoriesByCode = HashMap<String, AreaCategory>()

    private val disposables = CompositeDisposable()

    override fun initialise() {
        loadSeatMap()
    }

    override fun next() {
        performValidation.onNext(Unit)
    }

    override fun back() {
        // Only delegates to the order state service; no subject is emitted here.
        orderStateService.resetAndCancelOrder()
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the pending getSeatMap and setSeats subscriptions so their callbacks cannot
        // emit after the ViewModel is cleared.
        disposables.dispose()
    }

    override fun seatMapValidationResultReturned(result: SeatMapValidationResult) {
        if (result.success) {
            // A successful validation with no recorded selection returns silently without calling
            // setSeats.
            val seats = currentSelectedSeatsInWidget ?: return

            // Persist the selection in the order state
            val selectedSeats = seats.map {
                // Each seat's in-seat-delivery flag is looked up by its area category code, so
                // this depends on an earlier successful loadSeatMap having filled the map.
                it.toSelectedSeat(SelectedSeatUtils.isInSeatDeliveryEnabled(it.areaCategoryId, areaCategoriesByCode))
            }
            // Written before setSeats runs, so a failing call still leaves this selection in the
            // order state unless the reserved-seats branch clears it.
            orderState.selectedSeats.setSelectedSeats(selectedSeats)

            // Then send them to the order service
            val domainSeats = seats.map { it.toDomainSeat() }

            // doOnSubscribe shows progress and disables continue. doFinally restores both after
            // completion, error or disposal.
            seatFirstOrderService.setSeats(domainSeats)
                .doOnSubscribe {
                    continueButtonInProgress.onNext(true)
                    continueEnabled.onNext(false)
                }
                .doFinally {
                    continueButtonInProgress.onNext(false)
                    continueEnabled.onNext(true)
                }
                .subscribeBy(
                    onError = {
                        Timber.e(it)

                        val errorMessage = when (it) {
                            is SeatsAlreadyReservedException -> {
                                // The stored selection and the order state are cleared before
                                // loadSeatMap runs. That way loadSeatMap captures a null
                                // previousSeats and falls back to the cleared order state rather
                                // than restoring the rejected seats.
                                currentSelectedSeatsInWidget = null
                                orderState.selectedSeats.setSelectedSeats(null)
                                loadSeatMap()

                                // loadSeatMap runs asynchronously, so this alert is shown while
                                // the reload may still be pending.
                                stringResources.getString(R.string.seat_allocation_general_error)
                            }
                            is GeneralConnectionError -> stringResources.getString(R.string.message_generic_network_error)
                            else -> stringResources.getString(R.string.message_generic_network_error)
                        }

                        if (it is LoyaltyAccessTokenExpiredException) {
                            // An expired loyalty token takes the else branch of the message
                            // choice, so it gets the generic network message. It cancels the order
                            // and shows a toast instead of an alert.
                            orderState.reset(false)
                            orderCancelEvent.onNext(Unit)
                            showErrorToast.onNext(errorMessage)
                        } else {
                            showAlert.onNext(
                                DialogInfo(
                                    "",
                                    errorMessage
                                )
                            )
                        }
                    },
                    onComplete = {
                        orderSeatsSuccess.onNext(Unit)
                    }
                )
                .addTo(disposables)
        } else {
            // A null message from the service means no alert is shown for the violations.
            seatMapService.getSeatingValidationErrorMessage(result.violations)
                ?.let { showAlert.onNext(it) }
        }
    }

    override fun seatStatusUpdated(status: SeatMapWidgetViewStatus) {
        // Every status ends the loading state. Only statuses other than LoadingComplete and
        // SelectionChanged also show the generic network error.
        when (status) {
            SeatMapWidgetViewStatus.LoadingComplete, SeatMapWidgetViewStatus.SelectionChanged -> {
                pageStatus.onNext(SeatMapPageStatus.IDLE)
            }
            else -> {
                pageStatus.onNext(SeatMapPageStatus.IDLE)
                errorPresenter.showError(stringResources.getString(R.string.message_generic_network_error))
            }
        }
    }

    override fun selectedSeatsUpdated(seats: List<SeatMapSeat>?) {
        // The new seats are compared with the previous selection, so both checks must run before
        // currentSelectedSeatsInWidget is overwritten below. One update can raise both alerts.
        if (seatMapService.isLatestSelectionCompanionSeat(seats, currentSelectedSeatsInWidget) && seatingSettings.showCompanionSeatPurchaseWarning) {
            showAlert.onNext(
                DialogInfo(
                    "",
                    seatMapService.companionSeatWarningMessage.message
                )
            )
        }

        if (seatMapService.isLatestSelectionWheelchairSeatIn(seats, currentSelectedSeatsInWidget) && seatingSettings.showSpecialSeatPurchaseWarning) {
            showAlert.onNext(
                DialogInfo(
                    "",
                    seatMapService.wheelchairSeatWarningMessage.message
                )
            )
        }

        currentSelectedSeatsInWidget = seats

        // A null or empty selection disables continue. For example, deselecting the last seat
        // emits false.
        continueEnabled.onNext(!seats.isNullOrEmpty())
    }

    private fun loadSeatMap() {
        // IDLE is set later by seatStatusUpdated once the widget reports back. SOLD_OUT or RETRY
        // is set by the error branch below.
        pageStatus.onNext(SeatMapPageStatus.LOADING)

        // Captured at request time, so the selection held when the reload started is the one
        // restored.
        val previousSeats = currentSelectedSeatsInWidget

        seatFirstOrderService.getSeatMap()
            .subscribeBy(
                onSuccess = { (theatre, maxSeatSelections) ->
                    // Index the area categories of the seat map by their code
                    theatre.AreaCategories.map { category -> category.AreaCategoryCode to category }
                        .let { areaCategoriesByCode.putAll(it) }

                    // In case seat map has been requested previously with existing
                    // "previousSeats" (Reset/Refresh)
                    val previouslySelectedSeats = previousSeats?.takeIf { it.isNotEmpty() }?.let {
                        // An empty previous list is treated like null, so the order state's
                        // selection is used instead.
                        it.map { seat ->
                            seat.toSelectedSeat(SelectedSeatUtils.isInSeatDeliveryEnabled(
                                    seat.areaCategoryId,
                                    areaCategoriesByCode
                                ))
                        }
                    } // otherwise, fall back to currently selected seats in the order state
                        ?: orderState.selectedSeats.selectedSeats

                    val friendsBookedSeats = orderState.friendsBookingInfo?.seats?.toList()

                    seatMapModelAdapter.getSeatMapWidgetConfig(
                        theatre,
                        friendsBookedSeats,
                        previouslySelectedSeats,
                        SeatMapSeatFirstConfig(maxSeatSelections)
                    )
                        .let { seatMap.onNext(it) }
                },
                onError = { error ->
                    Timber.e(error)

                    when (error) {
                        is SeatMapSoldOutException -> pageStatus.onNext(SeatMapPageStatus.SOLD_OUT)
                        else -> pageStatus.onNext(SeatMapPageStatus.RETRY)
                    }
                }
            )
            .addTo(disposables)
    }
}
