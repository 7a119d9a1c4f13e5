/*
 * Loads a booking together with its child bookings, turns them into display text and one refund
 * method, and then submits the refund. The public configure(bookingId) sets the loading state and
 * zips the two repository calls. On the UI scheduler it runs the private configure(BookingInfo),
 * which stores both results and runs the prepare steps. validate then sets the first form state.
 * Choosing the refund method subscribes to its validity, which moves the state between 1 and 2;
 * refund() moves it to 4 and then to 5, or to 2 on error. Every step shares the booking fields and
 * the integer state, which reaches data binding through BR.formState.
 */
package nz.co.garlerex.android.movie.abc.feature.refund

import androidx.databinding.ObservableArrayList

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.BookingService
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.BaseViewModel
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.executor.RxExecutors
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.WalletCard
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero

import kotlin.math.max
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy


/**
 * Keeps the loaded booking between configure and refund, and keeps the selection and validation
 * subscriptions in two CompositeDisposables. Each CompositeDisposable is replaced after it is
 * disposed, because a disposed container would at once dispose anything added to it later.
 */
class RefundViewModelImpl @Inject constructor(
        private val executors: RxExecutors,
        private val bookingService: BookingService,
        private val stringResources: StringResources,
        private val numberFormatHelper: NumberFormatHelper,
        private val currencyDisplayFormatting: CurrencyDisplayFormatter,
        private val dialogManager: DialogManager,
        private val dateFormatProvider: IDateFormatProvider,
        private val bookingsRepository: BookingsRepository,
        private val loyaltyService: LoyaltyService
) : BaseViewModel(), RefundViewModel {

    override val title = ObservableField<String>()
    override val subTitle = ObservableField<String>()
    override val items = ObservableField<String>()
    /**
     * Number of item rows shown while collapsed; prepareItems measures expandableCount against it.
     */
    override val collapsedCount = 5
    override val expandableCount = ObservableField<Int>(0)
    override val description = ObservableField<String>()

    /**
     * Holds one option for a paid booking and none for a free one; prepareRefundMethod rebuilds it
     * on each configure.
     */
    override val refundMethods = ObservableArrayList<IPaymentOptionViewModel>()
    override val totalPointsToRefund = ObservableField<String>()
    override val totalAmountToRefund = ObservableField<String>()
    override val totalDescription = ObservableField<String>()

    /**
     * Both fields are set only by the private configure and stay null until a load succeeds.
     */
    private var booking: Booking? = null
    private var linkedBookings: List<Booking>? = null
    private var selectionEventHandlers: CompositeDisposable = CompositeDisposable()
    private var validationHandlers: CompositeDisposable = CompositeDisposable()

    // Form states: 1 idle, 2 valid, 3 loading, 4 refunding, 5 refunded
    private var state: Int = 1

    override val formState: Int
        get() = state

    /**
     * State 3 is set before any work. The member id is passed only for a logged-in member,
     * otherwise null.
     */
    override fun configure(bookingId: String) {

        setFormState(3)

        val memberId = if (loyaltyService.isMemberLoggedIn()) {
            loyaltyService.loyaltyMemberId
        } else null

        // Load both organiser booking and linked bookings
        val booking = bookingsRepository.getBooking(bookingId, memberId).subscribeOn(executors.io)
        // This source has no subscribeOn of its own, so it is subscribed on the io scheduler that
        // the zip below applies.
        val linkedBookings = bookingsRepository.getChildBookings(bookingId, memberId)

        // Combine the booking with its linked bookings
        Single.zip(booking, linkedBookings, BiFunction<Booking, List<Booking>, BookingInfo> { booking, childBookings ->
            BookingInfo(booking, childBookings)
        }).subscribeOn(executors.io)
                .observeOn(executors.ui)
                .flatMapCompletable { bookingInfo ->
                    configure(bookingInfo)
                }
                .doFinally {
                    // This runs after the stream ends, even after an error has already reached
                    // handleRefundError. For a failed first load, handleRefundError sets 2 and
                    // then validate sees a null booking and sets 1.
                    validate()
                }.subscribe({}, { error -> handleRefundError(error) })
    }

    /**
     * For a free booking refundMethods is empty, which gives 2. For a paid booking the single
     * option is not yet selected, which gives 1 until its validation reports.
     */
    private fun validate() {
        if (booking == null) {
            // Nothing was loaded, so the form stays idle
            setFormState(1)
        } else if (refundMethods.isEmpty()) {
            // Without a refund method there is nothing to choose, so the form is ready
            setFormState(2)
        } else {
            setFormState(1)
        }
    }

    override fun refund() {
        // Returns without doing anything if no booking has loaded.
        val bookingToRefund = booking ?: return
        val paymentOption = getSelectedOption()

        // If this is not a free booking, then user needs to select payment method
        if (paymentOption == null && isNotFreeBooking()) return

        // Update UI
        setFormState(4)

        // Only a gift card option supplies a card number; every other option sends null.
        val giftCardNumber: String? = (paymentOption as? IGiftCardPaymentOptionViewModel)?.cardNumber?.get()
        bookingService.refund(bookingToRefund, giftCardNumber)
                .subscribeOn(executors.io)
                .observeOn(executors.ui)
                .subscribeBy({ error ->
                    handleRefundError(error)
                }, {
                    // On success the state becomes 5. The error branch goes through
                    // handleRefundError, which sets 2 so refund can be tried again.
                    setFormState(5)
                })
    }

    /**
     * The fields are assigned before the prepare steps because each step reads them.
     * Completable.create sends an exception from these steps to onError.
     */
    private fun configure(bookingInfo: BookingInfo): Completable = Completable.create(CompletableOnSubscribe { emitter ->
        booking = bookingInfo.booking
        linkedBookings = bookingInfo.children

        prepareTitle()
        prepareItems()
        prepareDescription()
        prepareRefundMethod()
        prepareTotal()

        emitter.onComplete()
    })

    private fun prepareTitle() {
        val booking = booking ?: return
        // A concession-only booking shows the food and drink title. Otherwise the first session's
        // film title is shown, or "Unknown".
        val title = if (booking.isConcessionOnly) {
            stringResources.getString(R.string.food_and_drink_order)
        } else {
            booking.sessions.firstOrNull()?.film?.title ?: "Unknown"
        }

        this.title.set(title)

        val subTitle = StringBuilder()
        subTitle.append(booking.cinema?.name ?: "")

        val session = booking.sessions.firstOrNull()
        // The session showtime comes first and the delivery showtime is the fallback. With
        // neither, the subtitle is only the cinema name, with no comma.
        val showTime = session?.showtime ?: booking.deliveryInfo?.showtime

        if (showTime != null) {
            subTitle.append(", ")
            subTitle.append(dateFormatProvider.EEEE_d_MMMM(showTime))
        }

        this.subTitle.set(subTitle.toString())
    }

    private fun prepareItems() {

        val itemDisplay = mutableListOf<String>()
        val booking = booking

        // Only the first session's tickets are listed.
        val tickets = booking?.sessions?.firstOrNull()?.tickets

        if (tickets != null) {
            val ticketDisplay = TicketDisplayFormatting.getListForDisplay(stringResources, tickets)
            itemDisplay.addAll(ticketDisplay)
        }

        var tipAmount: Int? = null
        if (booking != null) {
            val concessions = booking.concessions
            if (concessions != null) {
                // The count shown is booked minus refunded: 3 booked and 1 refunded shows 2.
                val concessionDisplay = concessions.map {
                    stringResources.getString(R.string.concessions_package_sub_description_format,
                            it.quantityBooked - it.quantityRefunded, it.description)
                }

                itemDisplay.addAll(concessionDisplay)
            }

            tipAmount = booking.bookingTip?.amountInCents
        }

        // only show tip if tip amount
        if (tipAmount.orZero() > 0) {
            itemDisplay.add(stringResources.getString(R.string.food_and_drink_tip_amount_row_title))
        }

        items.set(itemDisplay.joinToString("\n"))
        // Seven rows with collapsedCount 5 give 2. Three rows give max(0, -2) = 0.
        expandableCount.set(max(0, itemDisplay.size - collapsedCount))
    }

    private fun prepareDescription() {
        // The parent check comes first, so a linked booking gets the parent message even if it
        // also has children. orFalse turns a null into false.
        if (booking?.isLinkedBooking.orFalse()) {
            // Booking belongs to a parent booking
            description.set(stringResources.getString(R.string.refund_message_booking_has_parent))
            // If it has linked bookings, we must get users to refund child bookings first
        } else if (linkedBookings?.isNotEmpty().orFalse()) {
            description.set(stringResources.getString(R.string.refund_message_booking_has_children))
        } else {
            // Otherwise no description
            description.set("")
        }
    }

    private fun prepareRefundMethod() {
        // The old selectEvent subscription is disposed before a new option replaces the list.
        selectionEventHandlers.dispose()
        selectionEventHandlers = CompositeDisposable()
        refundMethods.clear()

        // A free booking gets no refund method, so validate then sets state 2.
        if (!isNotFreeBooking()) {
            return
        }

        val paymentType = booking?.payments?.get(0)?.tenderCategory

        // Only the first payment's tenderCategory decides the option. "SVS" gives a gift card
        // option with no PIN, "LOYALTY" or "LOYAL" gives a loyalty option, and any other value,
        // null included, gives a saved card option built from that payment.
        val model: IPaymentOptionViewModel = when (paymentType) {
            "SVS" -> {
                val giftCardModel = Injection.getInjector().getInstance(IGiftCardPaymentOptionViewModel::class.java)
                giftCardModel.apply { pinRequired = false }
            }

            "LOYALTY", "LOYAL" -> {
                Injection.getInjector().getInstance(ILoyaltyPaymentOptionViewModel::class.java)
            }

            else -> {
                val model = Injection.getInjector().getInstance(ISavedCardPaymentOptionViewModel::class.java)
                val card = WalletCard(WalletCard.WalletCardType.SavedCreditCard,
                        "",
                        booking?.payments?.get(0)?.maskedCardNumber,
                        booking?.payments?.get(0)?.cardExpiry(),
                        booking?.payments?.get(0)?.cardType)

                model.apply { configure(card) }
            }
        }

        // Selecting marks the option and resets the state to 1 until the new validation
        // subscription reports.
        selectionEventHandlers += model.selectEvent
                .subscribe(Consumer<IPaymentOptionViewModel> { paymentOption ->
                    paymentOption.optionIsSelected.set(true)
                    setFormState(1)
                    bindSelectedOptionValidation()
                })

        refundMethods += model
    }

    private fun prepareTotal() {
        val booking = booking

        if (booking == null) {
            totalPointsToRefund.set("")
            totalAmountToRefund.set("")
            totalDescription.set("")
            return
        }

        // With a total of 2500 cents and a fee of 150, the amount shown is 2350 and the
        // description names the 150 fee.
        val bookingFee = booking.bookingFeeCents.toLong()
        val totalPurchase = booking.totalPurchaseValueCents.toLong()
        val pointsRedeemed = booking.loyaltyPointsRedeemed

        // The points line is filled only when points were redeemed; otherwise it is an empty
        // string.
        val pointsToRefund = if (pointsRedeemed > 0) {
            stringResources.getString(R.string.ticket_points_format,
                    numberFormatHelper.formatPointsValue(pointsRedeemed))
        } else {
            ""
        }

        totalPointsToRefund.set(pointsToRefund)
        totalAmountToRefund.set(currencyDisplayFormatting
                .formatCurrency(booking.cinema.id, totalPurchase - bookingFee))

        val description = if (bookingFee > 0) {
            val feesFormatted = currencyDisplayFormatting.formatCurrency(booking.cinema.id, bookingFee)
            stringResources.getString(R.string.booking_fee_not_refundable, feesFormatted)
        } else {
            ""
        }

        totalDescription.set(description)
    }

    private fun bindSelectedOptionValidation() {
        // The previous option's validity stream is dropped so that it can no longer change the
        // state.
        validationHandlers.dispose()
        validationHandlers = CompositeDisposable()

        val selectedOption = getSelectedOption() ?: return

        // Each validity value sets the state directly: true gives 2 and false gives 1.
        validationHandlers += selectedOption.paymentInfoIsValid.subscribe(Consumer<Boolean> { isValid ->
            setFormState(if (isValid) {
                2
            } else {
                1
            })
        })
        // This runs after the subscription exists, so a result published through
        // paymentInfoIsValid reaches the handler above.
        selectedOption.validatePaymentInfo()
    }

    private fun getSelectedOption(): IPaymentOptionViewModel? {
        // Returns the first option whose optionIsSelected is true, or null if none is selected.
        return refundMethods.find { it.optionIsSelected.get() }
    }

    private fun setFormState(state: Int) {
        this.state = state
        // Notifying BR.formState makes the bound views read formState again.
        notifyPropertyChanged(BR.formState)
    }

    private fun handleRefundError(error: Throwable) {
        // State 2 lets the user retry after the dialog.
        setFormState(2)
        val title = stringResources.getString((R.string.general_error_title))

        // If there is no accompany error message, fallback on generic message
        val message = error.message
        val safeMessage = message ?: stringResources.getString(R.string.message_generic_network_error)

        val button = stringResources.getString(R.string.general_ok)

        // The dialog's result is subscribed to only so the dialog shows; the result is ignored.
        dialogManager.showAlertDialog(title, safeMessage, button).subscribe()
    }

    private fun isNotFreeBooking(): Boolean {
        val booking = booking
        // A total of 1000 cents with a fee of 1000 gives 0, so the booking counts as free. A total
        // of 500 with a fee of 800 clamps to 0. A total of 2500 with a fee of 150 gives 2350, so
        // the booking is paid. A null booking counts as free.
        return (if (booking != null) max(0, booking.totalPurchaseValueCents - booking.bookingFeeCents) else 0) > 0
    }

    /**
     * Pairs the two zip results so the private configure receives them together.
     */
    data class BookingInfo(val booking: Booking, val children: List<Booking>)
}
