/*
 * Backs the ticket selection screen: it merges the selected tickets, the loaded ticket types,
 * per-type validation results, the film, the cinema and the voucher form into one
 * TicketListViewResult stream for the view. User actions add or remove tickets through the
 * validation service, redeem vouchers and start third-party membership flows, and they report back
 * only through the error, navigation, loading and Next-button subjects. The cached ticketTypes
 * list and the pending pre-login ticket are shared between the constructor's streams and these
 * actions. initialise should be called to load ticket types, and subscriptions started by actions
 * live in disposables until onCleared.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackTeaserTicketSignIn
import nz.co.garlerex.android.movie.abc.analytics.trackTicketsSignIn
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VoucherSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.CannotOrderDiscountException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.OrderTimerUpdateType.RESUME
import nz.co.garlerex.android.movie.abc.feature.ticketlist.OrderTimerUpdateType.START
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListPageStatus.ERROR
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListPageStatus.LOADING
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListPageStatus.SUCCESS
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherFocusRequest.BARCODE
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherFocusRequest.PIN
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherFocusRequest.VOUCHER
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherDuplicateException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherGeneralException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherMaxRedemptionsExceededException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherNotValidException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherPinIncorrectException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherPinRequiredException
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketData
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VouchersDisallowedException
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.totalNumberOfSelectedTickets
import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError

/**
 * Only these three invalid results are shown when a ticket or third-party ticket is added; any
 * other Invalid result is dropped silently on those paths, while the voucher path shows every
 * Invalid result.
 */
val validationErrorsToShow: List<TicketValidationResult.Invalid> = listOf(
        TicketValidationResult.Invalid.InsufficientPoints,
        TicketValidationResult.Invalid.NotAvailable,
        TicketValidationResult.Invalid.DiscountLimitReached
)

/**
 * cinemaService and filmRepository are not kept as properties; they are used once in init to build
 * the film and cinema sources of ticketData.
 */
class TicketListViewModelImpl @Inject constructor(
        override val analyticsService: IAnalyticsService,
        private val ticketTypeService: TicketTypeService,
        private val orderState: OrderState,
        private val stringResources: StringResources,
        private val loyaltyService: LoyaltyService,
        private val ticketValidationService: TicketValidationService,
        private val ticketingService: TicketingService,
        private val thirdPartyService: ThirdPartyService,
        private val voucherSettings: VoucherSettings,
        private val voucherService: VoucherService,
        private val loyaltySettings: LoyaltySettings,
        private val seatFirstOrderService: SeatFirstOrderService,
        private val orderStateService: OrderStateService,
        private val ticketListViewDataBuilder: TicketListViewDataBuilder,
        private val concessionsService: ConcessionsService,
        cinemaService: CinemaService,
        filmRepository: FilmRepository
) : ViewModel(), TicketListViewModel {

    // Owns the subscriptions started by action methods; ticketData is not added here because the
    // view subscribes to it.
    private val disposables = CompositeDisposable()

    // Ticket type the user tapped before signing in; requestLogin sets it, and the ticket types
    // stream adds it to the order and clears it once the member is logged in.
    private var preLoginTicketTypeToIncrement: TicketType? = null

    // Fires each time updateTicketListUi recomputes validation results.
    override val updateTotal: PublishSubject<Unit> = PublishSubject.create()
    override val navigation = PublishSubject.create<TicketListDestination>()
    // Starts DISABLED; the selected tickets stream switches it between ENABLED and DISABLED, and
    // next() sets LOADING while saving.
    override val nextButtonStatus = BehaviorSubject.createDefault(TicketContinueButtonStatus.DISABLED)
    override val loginButtonVisibility: Observable<Boolean>
    override val errors = PublishSubject.create<String>()
    override val orderTimerUpdateType: OrderTimerUpdateType
    override val loading = BehaviorSubject.createDefault(false)

    // Validation results keyed by string; the initial empty map lets combineLatest emit before the
    // first real validation pass.
    private val ticketValidationResultsSubject = BehaviorSubject.createDefault<Map<String, TicketValidationResult>>(emptyMap())
    // Positional fields are barcode, pin, isLoading and focusRequest, so the form starts empty,
    // idle and with no field focused.
    private val voucherFormDataSubject = BehaviorSubject.createDefault(VoucherFormData("", null, false, null))

    // Login state when the model was built; initialise compares it with the current state to
    // detect a sign-in that happened while the screen was away.
    private var isLoggedIn: Boolean = false
    // Resolved TicketType objects for the latest loaded list, read by updateTicketListUi from both
    // the combined stream and the voucher flow.
    private var ticketTypes: List<TicketType> = emptyList()

    override val ticketData: Observable<TicketListViewResult>

    init {
        isLoggedIn = loyaltyService.isMemberLoggedIn()
        // Asks loyaltyService on every emission instead of reading isLoggedIn, so after a sign-in
        // the next status change hides the button; it is always hidden while saving.
        loginButtonVisibility = nextButtonStatus
                .map { when(it) {
                    TicketContinueButtonStatus.DISABLED,
                    TicketContinueButtonStatus.ENABLED -> loyaltySettings.loyaltyEnabled && !loyaltyService.isMemberLoggedIn()
                    TicketContinueButtonStatus.LOADING -> false
                }}

        // Seat-first orders start the order timer here, while other orders resume an existing one.
        orderTimerUpdateType = if (orderState.isSeatFirstOrdering) START else RESUME

        // On each load, every NewTicketType is resolved to a TicketType by code, recognition id
        // and discount code; entries that do not resolve are dropped by mapNotNull.
        val ticketTypesObservable = ticketTypeService.getTicketList()
                .doOnNext { (_, types) ->
                    types?.also { newTypes ->
                        ticketTypes = newTypes.mapNotNull { ticketTypeService.getTicketTypeById(it.ticketTypeCode, it.loyaltyRecognitionId, it.discount?.code) }
                        // The pending ticket is added only when it has a code, types have loaded
                        // and the member is now logged in; otherwise it stays pending for a later
                        // emission.
                        if (!preLoginTicketTypeToIncrement?.ticketTypeCode.isNullOrEmpty() && ticketTypes.isNotEmpty()) {
                            if (loyaltyService.isMemberLoggedIn()) {
                                preLoginTicketTypeToIncrement?.apply {
                                    // Goes through addTicketToOrder, so the pending ticket passes
                                    // the same validation as a tap and shows the same errors.
                                    addTicketToOrder(ticketTypeCode,loyaltyRecognitionId)
                                }
                                // Cleared after use so the pending ticket is added only once.
                                preLoginTicketTypeToIncrement = null
                            }
                        }
                    }
                }

        // In seat-first ordering, Next is enabled only when the ticket count equals the number of
        // chosen seats; for example, 2 seats with 2 tickets gives ENABLED and 2 seats with 1
        // ticket gives DISABLED. Otherwise, any selected ticket enables it.
        val selectedTicketsObservable = orderState.selectedTicketsObservable.doOnNext { selectedTickets ->
            val isMoreSelectedTickets = if (orderState.isSeatFirstOrdering) {
                orderState.totalNumberOfSelectedTickets() == (orderState.selectedSeats.selectedSeats?.size ?: 0)
            } else {
                selectedTickets.isNotEmpty()
            }

            when(isMoreSelectedTickets) {
                true -> nextButtonStatus.onNext(TicketContinueButtonStatus.ENABLED)
                false -> nextButtonStatus.onNext(TicketContinueButtonStatus.DISABLED)
            }

        }

        // Drops repeated equal maps, which stops the loop created when updateTicketListUi feeds
        // this subject from inside the combiner below.
        val ticketValidationResults = ticketValidationResultsSubject.distinctUntilChanged()

        // Film and cinema are single lookups turned into observables; combineLatest waits for both
        // before its first result.
        val film = filmRepository.getFilmById(orderState.filmId).toObservable()

        val cinema = cinemaService.getCinemaForId(orderState.cinemaId).toObservable()

        // The list form of combineLatest loses element types, so the casts below rely on the list
        // order; reordering the sources breaks them.
        ticketData = Observable.combineLatest(listOf(selectedTicketsObservable, ticketTypesObservable, ticketValidationResults, film, cinema, voucherFormDataSubject)) {
            val selectedTicketsObservableResultData = it[0] as List<Ticket>
            val ticketTypesObservableResultData = it[1] as ResultData<List<NewTicketType>>
            val ticketValidationResultData = it[2] as Map<String, TicketValidationResult>
            val filmData = it[3] as Film
            val cinemaData = it[4] as Cinema
            val voucherFormData = it[5] as VoucherFormData
            val (state, data) = ticketTypesObservableResultData

            return@combineLatest when (state) {
                is ResultStateIdle, is ResultStateLoading -> TicketListViewResult(status = LOADING)
                is ResultStateError -> TicketListViewResult(status = ERROR, ticketData = ticketListViewDataBuilder.createErrorViewData(filmData))
                is ResultStateSuccess -> {
                    // Recomputes validation for the cached ticketTypes and pushes the result into
                    // ticketValidationResultsSubject, which is itself a source of this combine;
                    // the combine re-runs only if the map changed.
                    updateTicketListUi(ticketTypes)
                    // A success state with no data is shown as an error page.
                    data?.run {
                        TicketListViewResult(
                                status = SUCCESS,
                                ticketData = ticketListViewDataBuilder.createTicketViewData(selectedTicketsObservableResultData, data, ticketValidationResultData, filmData, cinemaData, voucherFormData)
                        )
                    } ?: TicketListViewResult(
                            status = ERROR,
                            ticketData = ticketListViewDataBuilder.createErrorViewData(filmData))
                }
            }
        }.startWith(TicketListViewResult(LOADING))
                .onErrorReturn { TicketListViewResult(ERROR) }

    }

    // Reloads ticket types on each call. If the member signed in since the last check, the
    // selection is cleared and the voucher form reset, so tickets priced before login do not
    // remain; only the change from signed out to signed in is handled.
    override fun initialise() {
        ticketTypeService.refresh()

        if (loyaltyService.isMemberLoggedIn() && !isLoggedIn) {
            isLoggedIn = true
            orderState.clearTickets()
            voucherFormDataSubject.onNext(VoucherFormData("", null, false, null))
        }
    }

    override fun addTicket(ticketItem: TicketListItemTicket) {
        addTicketToOrder(ticketItem.ticketTypeCode, ticketItem.loyaltyRecognitionId, ticketItem.discountCode)
    }

    override fun removeTicket(ticketItem: TicketListItemTicket) {
        removeTicketFromOrder(ticketItem.ticketTypeCode, ticketItem.loyaltyRecognitionId, ticketItem.discountCode)
    }

    // Third-party tickets are removed without a discount code.
    override fun removeThirdPartyTicket(ticketItem: TicketListItemThirdPartyTicket) {
        removeTicketFromOrder(ticketItem.ticketTypeCode, ticketItem.loyaltyRecognitionId)
    }

    // Seat-first orders send concessions first, then set the selected tickets, which are read when
    // the request is built; other orders add tickets through the ticketing service.
    override fun next() {
        val request: Completable = if (orderState.isSeatFirstOrdering) {
            concessionsService.sendConcessions(false)
                    .andThen(seatFirstOrderService.setTickets(orderState.selectedTickets))
        }
        else {
            ticketingService.addTickets()
        }

        // LOADING also hides the login button; doAfterTerminate restores ENABLED after both
        // success and failure.
        nextButtonStatus.onNext(TicketContinueButtonStatus.LOADING)
        request
                .doAfterTerminate { nextButtonStatus.onNext(TicketContinueButtonStatus.ENABLED) }
                .subscribe({
                    navigation.onNext(TicketListContinueDestination)
                }, {
                    Timber.w(it)
                    // A discount failure has its own message; any other error shows its own
                    // message if it is non-empty, otherwise the generic saving error.
                    when (it) {
                        is CannotOrderDiscountException -> errors.onNext(stringResources.getString(R.string.ticket_discount_apply_failed_message))
                        else -> errors.onNext(it.message?.takeIf { it.isNotEmpty() } ?: stringResources.getString(R.string.ticket_selection_error_saving_tickets))
                    }
                })
                .addTo(disposables)
    }

    // Replaces the whole form state, which also clears any loading flag and focus request.
    override fun updateVoucherBarcodeFromInput(barcode: String, pin: String) {
        voucherFormDataSubject.onNext(VoucherFormData(barcode, pin, false, null))
    }

    // Keeps the pin already typed, and submits at once when no pin is needed and the scanned
    // barcode is non-empty.
    override fun updateVoucherBarcodeFromScanner(barcode: String) {
        voucherFormDataSubject.onNext(VoucherFormData(barcode, voucherFormDataSubject.value?.pin, false, null))

        if (voucherSettings.isVoucherPinRequired.not() && barcode.isEmpty().not()) {
            requestVoucher(barcode, null)
        }
    }

    override fun scanBarcode() {
        navigation.onNext(TicketListBarcodeScannerDestination)
    }

    override fun requestVoucher(barcode: String, pin: String?) {
        // Marks the form as loading before validation, keeping the entered values.
        voucherFormDataSubject.onNext(VoucherFormData(barcode, pin, true, null))

        voucherService.validateVoucher(barcode, pin, orderState.isSeatFirstOrdering)
                .subscribe({
                    // An accepted voucher clears barcode and pin for the next entry, while a
                    // rejected one keeps them so the user can see what failed; focus returns to
                    // the voucher section either way.
                    val voucherInUse = addVoucherToOrder(it, barcode, pin)
                    voucherFormDataSubject.onNext(VoucherFormData(
                            barcode = if (voucherInUse) "" else barcode,
                            pin = if (voucherInUse) null else pin,
                            isLoading = false,
                            focusRequest = VOUCHER))
                }, {
                    // Each known voucher failure maps to its own message, and anything
                    // unrecognised falls back to the generic network error.
                    var errorString = when (it) {
                        is GeneralConnectionError -> stringResources.getString(R.string.list_empty_check_connection)
                        is VoucherNotValidException -> stringResources.getString(R.string.ticket_selection_voucher_invalid_message)
                        is VoucherPinRequiredException -> stringResources.getString(R.string.ticket_selection_voucher_missing_pin_message)
                        is VoucherPinIncorrectException -> stringResources.getString(R.string.ticket_selection_voucher_invalid_pin_message)
                        is VouchersDisallowedException -> stringResources.getString(R.string.ticket_selection_voucher_disallowed_message)
                        is VoucherDuplicateException -> stringResources.getString(R.string.ticket_selection_voucher_exists_message)
                        is VoucherMaxRedemptionsExceededException -> stringResources.getString(R.string.ticket_selection_voucher_already_redeemed)
                        is VoucherGeneralException -> stringResources.getString(R.string.ticket_selection_voucher_problem_message)
                        else -> stringResources.getString(R.string.message_generic_network_error)
                    }

                    // Pin problems move focus to the pin field; every other failure focuses the
                    // barcode field.
                    val focusRequest = when (it) {
                        is VoucherPinRequiredException, is VoucherPinIncorrectException -> PIN
                        else -> BARCODE
                    }
                    voucherFormDataSubject.onNext(VoucherFormData(barcode = barcode, pin = pin, isLoading = false, focusRequest = focusRequest))
                    errors.onNext(errorString)
                }).addTo(disposables)
    }

    // A null code is a plain sign-in. A code marks a teaser ticket, which is remembered so it can
    // be added after login unless it is a third-party member ticket.
    override fun requestLogin(limitlessTicketCode: String?, loyaltyRecognitionId: String?) {
        if (limitlessTicketCode == null) {
            trackTicketsSignIn()
        } else {
            trackTeaserTicketSignIn()
            val ticketType = ticketTypeService.getTicketTypeById(limitlessTicketCode, loyaltyRecognitionId)
            // A null lookup compares unequal to false, so an unknown type is never stored.
            if (ticketType?.isThirdPartyMemberTicket == false) {
                preLoginTicketTypeToIncrement = ticketType
            }
        }

        navigation.onNext(TicketListLoginDestination)
    }

    override fun requestThirdPartyTicket(ticketItem: TicketListItemThirdPartyTicket) {
        // An unknown ticket type does nothing. A valid subscription ticket for a member with a
        // card number goes through the limitless path, and any other valid ticket goes to the
        // saved-card or add-card screens.
        ticketTypeService.getTicketTypeById(ticketItem.ticketTypeCode, ticketItem.loyaltyRecognitionId)?.let { ticketType ->
            val validationResult = ticketValidationService.getValidationResult(ticketType, orderState.isSeatFirstOrdering)
            val isTicketValid = validationResult == TicketValidationResult.Valid

            if (isTicketValid) {
                val loyaltyMember = loyaltyService.getCurrentLoyaltyMember()
                if (ticketType.isSubscriptionTicket && loyaltyMember?.cardNumber.isNullOrEmpty().not()) {
                    // The non-empty check above guarantees the card number here.
                    getLimitlessTicket(ticketType, ticketItem, loyaltyMember?.cardNumber!!)
                } else {
                    getNormalThirdPartyTicket(ticketType, ticketItem)
                }
            } else if (validationResult is TicketValidationResult.Invalid && validationErrorsToShow.contains(validationResult)) {
                showTicketValidationError(validationResult)
            }
        }
    }

    // Success needs no handling here; a failure shows the connection message.
    override fun removeVoucher(ticketId: String) {
        voucherService.removeVoucher(ticketId, orderState.isSeatFirstOrdering)
                .subscribe({ }, {
                    Timber.e(it)
                    errors.onNext(stringResources.getString(R.string.list_empty_check_connection))
                })
                .addTo(disposables)
    }

    // Only orders that are not seat-first are reset and cancelled; a seat-first order keeps its
    // state.
    override fun back() {
        if (!orderState.isSeatFirstOrdering) {
            orderStateService.resetAndCancelOrder()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    // Fetches saved cards, then counts the tickets of this type already on this card and validates
    // one more; for example, 2 already selected validates 3. The card is then stored under the
    // membership name, and the ticket is added only if every step succeeds.
    private fun getLimitlessTicket(ticketType: TicketType, ticketItem: TicketListItemThirdPartyTicket, limitlessNumber: String) {
        thirdPartyService.getSavedCardNumbers(ticketType.thirdPartyMembershipName)
                .flatMap {
                    // Validate the member for one more ticket of this type on the same card
                    val currentNumberOfSelectedTicketsOfThisTypeAndMemberNumber = orderState.selectedTickets
                            .count { it.type.isTicketTypeSame(ticketItem.ticketTypeCode, ticketItem.loyaltyRecognitionId) && it.barcode == limitlessNumber }
                    thirdPartyService.validateMemberTickets(ticketType, currentNumberOfSelectedTicketsOfThisTypeAndMemberNumber + 1, limitlessNumber)
                }
                .doOnSubscribe { loading.onNext(true) }
                .doFinally { loading.onNext(false) }
                .flatMapCompletable {
                    if (ticketType.thirdPartyMembershipName?.isNotEmpty() == true) {
                        thirdPartyService.storeCard(limitlessNumber, ticketType.thirdPartyMembershipName)
                    } else {
                        // An IllegalStateException carries no message, so the user sees the
                        // connection message from the error handler.
                        Completable.error(IllegalStateException())
                    }
                }
                .subscribe({
                    ticketValidationService.addThirdPartyTicketToOrder(ticketType, limitlessNumber, orderState.isSeatFirstOrdering)
                }, { error ->
                    error.message?.takeIf { it.isNotEmpty() }?.apply {
                        errors.onNext(this)
                    } ?: errors.onNext(stringResources.getString(R.string.list_empty_check_connection))
                    Timber.e(error)
                })
                .addTo(disposables)
    }

    private fun getNormalThirdPartyTicket(ticketType: TicketType, ticketItem: TicketListItemThirdPartyTicket) {
        thirdPartyService.getSavedCardNumbers(ticketType.thirdPartyMembershipName)
                .subscribe({
                    // Saved cards open the saved-card picker with none preselected; with no saved
                    // cards, the add-card screen opens instead.
                    if (it.isNotEmpty()) {
                        navigation.onNext(TicketListThirdPartySavedCardDestination(
                                ticketItem.ticketName,
                                ticketItem.ticketTypeCode,
                                ticketItem.loyaltyRecognitionId,
                                it.map { ThirdPartySavedCardViewData(it, false) }))
                    } else {
                        navigation.onNext(TicketListThirdPartyAddCardDestination(
                                ticketItem.ticketName,
                                ticketItem.ticketTypeCode,
                                ticketItem.loyaltyRecognitionId))
                    }
                }, {
                    // Failures are only logged; the user sees no message.
                    Timber.e(it)
                })
                .addTo(disposables)
    }

    // A MaxCountForType message needs the ticket for its name; no caller in this class passes one,
    // so that case shows nothing from here.
    private fun showTicketValidationError(invalid: TicketValidationResult.Invalid, ticket: TicketListItemTicket? = null) {
        when (invalid) {
            is TicketValidationResult.Invalid.MaxTotalCount -> errors.onNext(stringResources.getString(R.string.ticket_selection_maximum_reached))
            is TicketValidationResult.Invalid.MaxCountForType -> ticket?.let {
                errors.onNext(stringResources.getString(R.string.ticket_selection_maximum_of_type_reached, it.ticketName))
            }
            is TicketValidationResult.Invalid.DiscountLimitReached -> errors.onNext(stringResources.getString(R.string.ticket_limit_reached))
            is TicketValidationResult.Invalid.InsufficientPoints -> errors.onNext(stringResources.getString(R.string.ticket_selection_not_enough_loyalty_points))
            is TicketValidationResult.Invalid.NotAvailable -> errors.onNext(stringResources.getString(R.string.ticket_selection_not_available))
            is TicketValidationResult.Invalid.MaxCountForAreaCategory -> errors.onNext(stringResources.getString(R.string.ticket_selection_voucher_max_area_category))
        }.exhaustive
    }

    // Unknown ticket types are ignored, and only errors listed in validationErrorsToShow reach the
    // user.
    private fun addTicketToOrder(ticketTypeCode: String, loyaltyRecognitionId: String? = null, discountCode: String? = null) {
        ticketTypeService.getTicketTypeById(ticketTypeCode, loyaltyRecognitionId, discountCode)?.also {
            ticketValidationService.addTicketToOrder(it, orderState.isSeatFirstOrdering).also {
                if (it is TicketValidationResult.Invalid && validationErrorsToShow.contains(it)) {
                    showTicketValidationError(it)
                }
            }
        }
    }

    // Resolves each voucher ticket code, dropping unknown ones, and adds all the resulting tickets
    // in one call. It returns false when validation rejects them, so the form keeps the barcode.
    private fun addVoucherToOrder(ticketTypeCodes: List<VoucherTicketData>, barcode: String, pin: String?): Boolean {
        val ticketTypes = mutableListOf<Pair<TicketType, String?>>()

        ticketTypeCodes.forEach {
            ticketTypeService.getTicketTypeById(it.ticketTypeCode)?.also { type ->
                ticketTypes.add(Pair(type, it.ticketId))
            }
        }

        val result = ticketValidationService.addVoucherTicketToOrder(ticketTypes, barcode, pin, orderState.isSeatFirstOrdering)
        var voucherInUse = true
        if (result is TicketValidationResult.Invalid) {
            showTicketValidationError(result)
            voucherInUse = false
        }

        // Uses the cached field, not the local list of the same name, and refreshes validation
        // because the voucher changed the order's counts.
        updateTicketListUi(this.ticketTypes)

        return voucherInUse
    }

    private fun removeTicketFromOrder(ticketTypeCode: String, loyaltyRecognitionId: String? = null, discountCode: String? = null) {
        ticketTypeService.getTicketTypeById(ticketTypeCode, loyaltyRecognitionId, discountCode)?.also {
            ticketValidationService.removeTicketFromOrder(it)
        }
    }

    // Recomputes validation for every cached type and signals the view to refresh its total.
    private fun updateTicketListUi(ticketTypes: List<TicketType>) {
        ticketValidationService.getValidationResultsForTicketTypes(ticketTypes, orderState.isSeatFirstOrdering).also {
            ticketValidationResultsSubject.onNext(it)
        }

        updateTotal.onNext(Unit)
    }
}
