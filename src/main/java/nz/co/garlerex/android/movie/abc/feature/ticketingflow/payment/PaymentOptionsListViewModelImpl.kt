/*
 * Runs the checkout payment page: it builds the bindable list of rows (customer details, saved
 * cards when allowed, then one row per enabled payment option), tracks the single selected option
 * and turns that option's result into a booking. Payments approved so far collect in
 * approvedPartialPaymentMethods, and the outstanding balance is the order total minus their sum.
 * updatePaymentOptionsForApprovedPaymentMethods re-evaluates every option row after each change to
 * that list. payNow asks the selected option for a payment, adds it and checks out once nothing is
 * owed, and every failure goes through one shared error handler that picks an alert and may switch
 * the pay button to retry. create must be called first, because it stores the weak lifecycle owner
 * that row observers attach to and then starts loading the rows.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackBookingComplete
import nz.co.garlerex.android.movie.abc.analytics.trackPayNow
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentMethod
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionsRepository
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentError
import nz.co.garlerex.android.movie.abc.feature.payments.errors.AlreadyAddedGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.BlockedGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.EmptyGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.ExpiredGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.GiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.InvalidGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.PaymentException
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPass
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsCancelledException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInsufficientBalanceException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInvalidQueryParametersResponseException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInvalidTokenResponseException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsNetworkException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownAuthException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsService
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentException
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreeException
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IBraintreePaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentMethodModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.QantasPointsPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.toRx
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * View model behind the payment options list, built by injection. In create it registers itself as
 * a lifecycle observer, so start and stop run on the owner's resume and stop.
 */
@Suppress("TooGenericExceptionCaught", "TooManyFunctions")
class PaymentOptionsListViewModelImpl @Inject constructor(
    private val customerDetailViewModel: ICustomerDetailViewModel,
    private val loyaltyService: LoyaltyService,
    private val loyaltySettings: LoyaltySettings,
    private val numberFormatHelper: NumberFormatHelper,
    internal val paymentService: IPaymentService,
    private val masterPass: IMasterPass,
    private val orderState: OrderState,
    private val orderStateService: IOrderStateService,
    private val paymentSettings: PaymentSettings,
    internal val stringResources: StringResources,
    private val bookingDisplayData: IBookingDisplayData,
    private val stateMachineActions: IStateMachineActions,
    private val navigationController: NavigationController,
    internal val errorPresenter: IErrorPresenter,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
    private val uiFlowSettings: UiFlowSettings,
    private val dialogManager: DialogManager,
    private val connectivitySettings: ConnectivitySettings,
    private val selectedConcessions: SelectedConcessions,
    private val qantasPointsService: QantasPointsService,
    val analyticsService: IAnalyticsService,
    private val titleManager: ITitleManager,
    private val redirectPaymentOptionsService: WebRedirectPaymentOptionsService,
    private val concessionsRepository: ConcessionsRepository
) : ViewModel(), PaymentOptionsListViewModel {

    /**
     * Held weakly so the view model, which can outlive an activity, does not keep the owner alive.
     * Row models that are LifecycleObservers are added to and removed from this owner's lifecycle;
     * if the owner is gone, those calls are skipped.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    /**
     * Holds the remove-event subscriptions of the displayed partial-payment rows. It is cleared at
     * the start of each updatePartialPayments, so rows from an earlier list no longer call
     * removePartialPayment.
     */
    private val partialPaymentDisposables = CompositeDisposable()

    /**
     * Holds the page-loading chain started in loadPageData and is cleared in onCleared.
     */
    private val viewModelDisposables = CompositeDisposable()

    /**
     * Replaced on every bindSelectionEvents call after the previous set is disposed, so each
     * option row has exactly one live select subscription.
     */
    private var selectionEventHandlers: CompositeDisposable? = null

    /**
     * Holds only the validity subscription of the currently selected option, so a previously
     * selected option can no longer change paymentFormIsValid.
     */
    private var validationHandlers: CompositeDisposable? = null

    /**
     * Raised by checkOutstandingBalance when money is still owed after adding a payment.
     * paymentErrorHandling deliberately shows nothing for it, because the options were already
     * refreshed.
     */
    class InsufficientFundsException : Exception()

    /**
     * Holds the formatted points total followed by its label, or null when the order has no
     * positive points total. It is set in updatePartialPayments.
     */
    override val pointsAmount = ObservableField<String?>()

    // amount remaining to be paid. This is calculate from the remaining order total
    // minus the sum of the partial payments that have been approved so far
    private var remainingToPay: Long = 0

    /**
     * Holds one row model for each partial payment that fits in the order total.
     * updatePartialPayments rebuilds this list from scratch.
     */
    override val partialPaymentsToDisplay: ObservableList<TotalPartialPaymentViewModel> = ObservableArrayList()

    /**
     * Holds rows of mixed types: section headings, the customer detail model, saved cards and
     * payment option models. Other methods find the options by casting each row to
     * IPaymentOptionViewModel.
     */
    override val rowModels: ObservableArrayList<Any> = ObservableArrayList()

    /**
     * Stays true until the page-loading chain in loadPageData completes or fails.
     */
    override val paymentFormIsPreparing = ObservableBoolean(true)

    /**
     * Follows the selected option's validity through bindSelectedOptionValidation. It is also set
     * true from the start when the order total is zero, since no option is needed then.
     */
    override val paymentFormIsValid = ObservableBoolean(false)

    /**
     * Set while a payment or checkout request is in flight. removePartialPayment ignores requests
     * while it is true, and the flag is saved and restored with the instance state.
     */
    override val paymentFormIsProcessing = ObservableBoolean(false)

    /**
     * Payments approved so far for this order. Their sum is subtracted from the order total in
     * getOutstandingBalanceCents, and the list is saved as a parcelable list in saveInstanceState.
     */
    override val approvedPartialPaymentMethods = ObservableArrayList<PartialPayment>()

    /**
     * Emits the previous and the new option whenever the selection changes. Re-selecting the
     * current option emits nothing.
     */
    override val selectionChangedEvent: PublishSubject<PaymentOptionSelectionState> = PublishSubject.create()

    /**
     * Emits just before a points payment starts in payNow.
     */
    override val resetOrderTimer: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Error dialogs for the view to show. Some errors skip this subject and go straight to
     * dialogManager instead.
     */
    override val alertDialog: PublishSubject<PaymentErrorDialog> = PublishSubject.create()

    /**
     * Rebuilt by refreshPayButtonLabel from the pay or retry text plus remainingToPay.
     */
    override val payButtonLabel = ObservableField<SpannableString>()

    /**
     * Switches the pay button text to retry. The subscription in init redraws the label whenever
     * this flag changes.
     */
    override val showPaymentRetryOptions = ObservableBoolean(false)

    /**
     * Kept in step with the order state: the callback in init writes every change to
     * orderStateService, and start reads the stored value back on resume.
     */
    override val termsAndConditionsAccepted = ObservableBoolean()
    /**
     * Set only when the UI flow settings use terms and conditions. While it is set, payNow does
     * nothing until the terms are accepted.
     */
    override val termsAndConditionsRequired = ObservableBoolean()

    /**
     * Wires three listeners that live as long as the view model. Edit requests from the customer
     * row open the edit screen, retry-flag changes redraw the pay button, and each change to the
     * terms checkbox is copied into the order state.
     */
    init {
        customerDetailViewModel.customerDetailsEditEvent.subscribe {
            navigationController.showEditCustomerDetail()
        }
        showPaymentRetryOptions.toRx().subscribe { refreshPayButtonLabel() }

        termsAndConditionsAccepted.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The callback is registered only on termsAndConditionsAccepted, so the sender is
                // always that ObservableBoolean.
                val observableField = sender as ObservableBoolean
                orderStateService.acceptTermsAndConditions(observableField.get())
            }
        })
    }

    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState.
     */
    companion object {
        private const val STATE_SELECTED_PAYMENT = "state-selected-payment"
        private const val STATE_APPROVED_PAYMENT_METHODS = "state-approved-payment-methods"
        private const val STATE_IS_PROCESSING = "state-is-processing"
    }

    /**
     * Order matters here: the owner must be stored before initialSetup, because loading the rows
     * adds row observers to that owner's lifecycle. It also clears the retry state, draws the
     * label at once so the amount shows before the rows load, sets the title, registers start and
     * stop, and resets the order timeout.
     */
    override fun create(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        lifecycleOwnerRef = WeakReference(lifecycleOwner)

        showPaymentRetryOptions.set(false)
        refreshPayButtonLabel()
        initialSetup(savedInstanceState)
        titleManager.displayTitle(stringResources.getString(R.string.payment_options_page_title))

        lifecycleOwner.lifecycle.addObserver(this)

        OrderTimeout.resetTimeoutValue(orderState, paymentSettings)
    }

    /**
     * Returns false when nothing is approved, so the caller handles back as usual. Otherwise it
     * consumes the back press and shows the clear-form dialog; the dialog's confirm path is what
     * actually steps back.
     */
    override fun goBack(): Boolean {
        if (approvedPartialPaymentMethods.isEmpty()) return false

        clearPaymentForm()
        return true
    }

    /**
     * Only the page-loading subscription is disposed here.
     */
    public override fun onCleared() {
        super.onCleared()
        viewModelDisposables.clear()
    }

    /**
     * For a non-web option, proceed yields the new partial payment, and checkOutstandingBalance
     * adds it and fails while money is still owed. Once nothing is owed,
     * checkoutWithApprovedPaymentMethods sends every approved payment and yields the booking.
     * Example: a 5000 total with 2000 approved and a new 1000 payment leaves 2000 owed, so the
     * chain stops after refreshing the options. A web option returns the booking directly from
     * proceedWithWeb.
     */
    override fun payNow() {
        if (termsAndConditionsRequired.get() && !termsAndConditionsAccepted.get()) {
            return
        }

        if (orderState.orderTotalInCentsIncludingFee == 0L) {
            // if total order is zero (i.e a fully discounted booking) we don't need to involve payment flow at all
            proceedWithoutPaymentMethods()
            return
        }

        // With no selected option nothing happens, and the processing flag is never set.
        val selectedOption = getSelectedOption() ?: return

        paymentFormIsProcessing.set(true)

        if (selectedOption.type == PaymentOptionType.QANTAS_POINTS) {
            // reset the order timer before continuing with a Qantas points payment
            resetOrderTimer.onNext(Unit)
        }

        // Tracked once per attempt, before the outcome is known.
        trackPayNow(selectedOption.type.name)

        if (selectedOption.isWebPayment) {
            // The balance passed in is computed from the approved list at this moment, not from
            // remainingToPay.
            selectedOption.proceedWithWeb(approvedPartialPaymentMethods, getOutstandingBalanceCents().toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        paymentFormIsProcessing.set(false)
                        proceedToBookingSummary(it)
                    },
                    onError = paymentErrorHandling
                )
        } else {
            // andThen subscribes to the checkout only after the balance check completes. Because
            // the checkout body is deferred, it reads the approved list after the new payment was
            // added.
            selectedOption.proceed(approvedPartialPaymentMethods, getOutstandingBalanceCents().toLong())
                .flatMapCompletable { checkOutstandingBalance(it) }
                .andThen(checkoutWithApprovedPaymentMethods())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        (selectedOption as? ICreditCardPaymentOptionViewModel)?.postPaymentSucceed()
                        paymentFormIsProcessing.set(false)
                        proceedToBookingSummary(it)
                    },
                    onError = paymentErrorHandling
                )
        }
    }

    /**
     * Called from a displayed partial-payment row's remove event. Afterwards the options are
     * re-evaluated, so options that payment had disabled can become enabled again.
     */
    override fun removePartialPayment(partialPayment: PartialPayment) {
        if (paymentFormIsProcessing.get()) {
            // prevent user messing with the payment forms while awaiting validation from api
            return
        }

        approvedPartialPaymentMethods.remove(partialPayment)
        updatePaymentOptionsForApprovedPaymentMethods()
    }

    /**
     * Stores only the selected option's identifier, or null when nothing is selected.
     * restoreInstanceState matches that identifier against the rebuilt rows.
     */
    override fun saveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_IS_PROCESSING, paymentFormIsProcessing.get())

        val selectedOption = getSelectedOption()
        outState.putString(STATE_SELECTED_PAYMENT, selectedOption?.identifier)

        outState.putParcelableArrayList(STATE_APPROVED_PAYMENT_METHODS, approvedPartialPaymentMethods)
    }

    /**
     * Runs on every resume: it configures the customer row and re-reads terms acceptance from the
     * order state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        customerDetailViewModel.configure()
        termsAndConditionsAccepted.set(orderStateService.areTermsAndConditionsAccepted())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // Withdraws acceptance in the order state each time the owner stops. start reads the
        // stored value back on the next resume.
        orderStateService.acceptTermsAndConditions(false)
    }

    override fun termsClicked() {
        val url = uiFlowSettings.paymentTermsAndConditionsURL
        // Nothing opens when no terms URL is configured.
        if (!url.isNullOrBlank()) {
            navigationController.showWebView(url, true)
        }
    }

    override fun clearPaymentForm() {
        val title = stringResources.getString(R.string.payment_cancel_title)
        val approvedPaymentSize = approvedPartialPaymentMethods.size
        // The approved count is passed twice: once to choose the plural form and once as the
        // format argument.
        val message = stringResources.getPluralString(
            R.plurals.payment_clear_partial_payment_message,
            approvedPaymentSize,
            approvedPaymentSize
        )

        val confirmAction = stringResources.getString(R.string.payment_options_clear_action_name)
        val cancelAction = stringResources.getString(R.string.general_cancel)

        // Only the confirm result clears the approved payments, re-evaluates the options and steps
        // the state machine back. Cancelling changes nothing, and a failing dialog is only logged.
        dialogManager.showAlertDialog(title, message, confirmAction, cancelAction).subscribeBy(
            onSuccess = {
                // -1 is the positive (confirm) button
                if (it == -1L) {
                    approvedPartialPaymentMethods.clear()

                    updatePaymentOptionsForApprovedPaymentMethods()
                    stateMachineActions.back()
                }
            },
            onError = { Timber.e(it, "alert failed") }
        )
    }

    /**
     * Rebuilds the displayed partial-payment rows and remainingToPay from the given list. Payments
     * are taken in order, and any payment larger than what is left is skipped, so later smaller
     * ones can still fit. Example: a 5000 total with payments of 3000, 4000 and 1500 keeps 3000
     * (2000 left), skips 4000, keeps 1500, and remainingToPay ends at 500.
     */
    override fun updatePartialPayments(partialPayments: List<PartialPayment>) {
        partialPaymentDisposables.clear()

        partialPaymentsToDisplay.clear()

        // start tracking the order total as we add each partial payment
        var remainingTotal = orderState.orderTotalInCentsIncludingFee

        partialPayments.forEach { partialPayment ->
            if (remainingTotal < partialPayment.amountInCents) {
                // skip payments that don't fit into the remaining total
                return@forEach
            }

            // Each payment gets a fresh row model from the injector. Its remove event is bound to
            // this payment and disposed on the next rebuild.
            val total =
                Injection.getInjector().getInstance(TotalPartialPaymentViewModel::class.java)
            total.configure(partialPayment)

            total
                .removeEvent
                .subscribe { removePartialPayment(partialPayment) }
                .addTo(partialPaymentDisposables)

            partialPaymentsToDisplay.add(total)

            // reduce the total yet to be paid once we know we will be using this payment method
            remainingTotal -= partialPayment.amountInCents
        }

        // remember the final total as the one remaining to pay
        remainingToPay = remainingTotal

        // A points total of zero or below hides the points text.
        if (orderState.orderTotalPoints <= 0) {
            pointsAmount.set(null)
        } else {
            val pointsValue = numberFormatHelper.formatPointsValue(orderState.orderTotalPoints)
            pointsAmount.set("$pointsValue ${stringResources.getString(R.string.loyalty_login_points)}")
        }
        // Both the label and the option availability depend on the new remainingToPay, so they are
        // refreshed last.
        refreshPayButtonLabel()
        updatePaymentOptionsForApprovedPaymentMethods()
    }

    /**
     * Runs when the chain subscribes. It applies the exclusivity rules to the approved list, then
     * adds the new payment. It completes only when the approved payments exactly cover the total;
     * otherwise it refreshes the options and fails with InsufficientFundsException, which stops
     * checkout. The new payment stays in the list in both cases.
     */
    private fun checkOutstandingBalance(lastPaymentInfo: PartialPayment) =
        Completable.create { emitter ->
            cleanApprovedMethodsIfNeed(lastPaymentInfo)

            approvedPartialPaymentMethods.add(lastPaymentInfo)

            if (getOutstandingBalanceCents() == 0) {
                emitter.onComplete()
            } else {
                updatePaymentOptionsForApprovedPaymentMethods()
                emitter.onError(InsufficientFundsException())
            }
        }

    /**
     * An exclusive payment replaces every earlier one, a single-use payment replaces only earlier
     * payments of its own type, and any other payment is kept alongside. isExclusive is checked
     * first, so a payment that is both clears the whole list.
     */
    private fun cleanApprovedMethodsIfNeed(lastPaymentInfo: PartialPayment) {
        when {
            lastPaymentInfo.isExclusive() -> approvedPartialPaymentMethods.clear()
            lastPaymentInfo.isSingleUse() -> approvedPartialPaymentMethods.removeAll {
                it.type == lastPaymentInfo.type
            }
        }
    }

    /**
     * Deferred so the approved list and the settings are read at subscription, not when the chain
     * is built. The zip code is reset first and then set from each card payment, so with several
     * card payments the last one's zip wins, and with none it stays null. Each payment is
     * converted to its API model and stamped with the client id.
     */
    private fun checkoutWithApprovedPaymentMethods(): Single<Booking> {
        return Single.defer {
            orderState.zipCode = null

            val paymentModels = approvedPartialPaymentMethods.map {
                if (it is CreditCardPartialPayment) {
                    orderState.zipCode = it.CustomerZipCode
                }
                val payment = it.toApiModel()
                payment.PaymentSystemId = connectivitySettings.clientId
                payment
            }

            paymentService.processPayment(paymentModels)
        }
    }

    /**
     * Used for zero-total orders: it checks out with the current approved list and goes straight
     * to the booking summary.
     */
    private fun proceedWithoutPaymentMethods() {
        paymentFormIsProcessing.set(true)

        checkoutWithApprovedPaymentMethods()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    paymentFormIsProcessing.set(false)
                    proceedToBookingSummary(it)
                },
                onError = paymentErrorHandling
            )
    }

    /**
     * Disposes the previous option's validity subscription, then follows the current option's
     * validity. validatePaymentInfo is called only after the subscription exists.
     */
    private fun bindSelectedOptionValidation() {
        validationHandlers?.dispose()
        validationHandlers = CompositeDisposable()

        getSelectedOption()?.let { option ->
            option.paymentInfoIsValid
                .subscribe { selectedOptionValidationDidChange(it) }
                .addTo(validationHandlers!!)

            option.validatePaymentInfo()
        }
    }

    /**
     * Subscribes to the select event of every option row and attaches every LifecycleObserver row
     * to the stored owner. It must run after all rows are appended, which is why loadPageData
     * chains it after the options section.
     */
    private fun bindSelectionEvents() {
        selectionEventHandlers?.dispose()
        selectionEventHandlers = CompositeDisposable()
        rowModels.forEach {
            (it as? IPaymentOptionViewModel)?.let { optionModel ->
                optionModel.selectEvent
                    .subscribe { selectOption(it) }
                    .addTo(selectionEventHandlers!!)
            }

            (it as? LifecycleObserver)?.let { observer ->
                lifecycleOwnerRef?.get()?.lifecycle?.addObserver(observer)
            }
        }
    }

    /**
     * Returns the order total minus the sum of approved amounts, in cents. Example: a 5000 total
     * with 2000 and 3000 approved gives 0, the value that checkOutstandingBalance and the error
     * handler test for. The result is negative when the approved amounts exceed the total.
     */
    private fun getOutstandingBalanceCents(): Int {
        val orderTotalInCentsIncludingFee = orderState.orderTotalInCentsIncludingFee
        val currentPaymentInfoAmount = approvedPartialPaymentMethods.sumBy { it.amountInCents }

        return orderTotalInCentsIncludingFee.toInt() - currentPaymentInfoAmount
    }

    /**
     * Builds the retry or pay text, a space and the formatted remainingToPay, and styles the text
     * part bold.
     */
    private fun refreshPayButtonLabel() {
        val buttonLabelResId = if (showPaymentRetryOptions.get()) {
            R.string.payment_retry
        } else {
            R.string.order_summary_checkout_button_label
        }

        val buttonLabel = stringResources.getString(buttonLabelResId)
        val btnLabel = buttonLabel + " " + formatAmount(remainingToPay)

        val btnLabelSpannable = SpannableString(btnLabel)

        btnLabelSpannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            buttonLabel.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        payButtonLabel.set(btnLabelSpannable)
    }

    /**
     * Records the completed booking, resets the order and the concession cache, marks the booking
     * for display, then starts the purchases flow at its success state.
     */
    private fun proceedToBookingSummary(booking: Booking) {
        trackBookingComplete(orderState, getConcessionCount(), loyaltyService.isMemberLoggedIn())

        orderStateService.reset()
        concessionsRepository.clearCache()

        bookingDisplayData.setSelectedBookingId(
            vistaBookingId = booking.vistaBookingId,
            isFlashSale = true
        )

        stateMachineActions.start(
            StateMachineFlowType.Purchases,
            State.SUCCESS,
            State.NONE
        )
    }

    private fun initialSetup(savedInstanceState: Bundle?) {
        // Terms setup comes first so the required flag is in place before the rows load. The row
        // loading may finish after this method returns, while the validity flag below is set
        // immediately.
        setupTnC()

        // add the options view models to the bindables list
        loadPageData(savedInstanceState)

        // if the total order is zero, the form is complete
        paymentFormIsValid.set(orderState.orderTotalInCentsIncludingFee == 0L)
    }

    private fun setupTnC() {
        // This method only ever sets the flag to true; otherwise it keeps its initial false.
        if (uiFlowSettings.isTermsAndConditionsUsed) {
            termsAndConditionsRequired.set(uiFlowSettings.isTermsAndConditionsUsed)
        }
    }

    private fun loadPageData(savedInstanceState: Bundle?) {
        // With saved state and rows still held by this view model, nothing is rebuilt and the
        // selection and approved payments stay as they are. Otherwise the old rows are detached
        // from the lifecycle, and the list is emptied and rebuilt in a fixed order: customer
        // details, saved cards, then the payment options. Selection binding and state restore run
        // only once every row is present.
        if (savedInstanceState != null && rowModels.isNotEmpty()) {
            // if we already set the row models in a previous activity instance, they are kept as they are
        } else {
            // if this is a first run (default = no saved state), add all view models to the the binding list
            rowModels.forEach {
                (it as? LifecycleObserver)?.let { observer ->
                    lifecycleOwnerRef?.get()?.lifecycle?.removeObserver(observer)
                }
            }

            rowModels.clear()
            // Cleared with the rows, so restoreInstanceState fills the list only from saved state;
            // kept rows keep their approved payments.
            approvedPartialPaymentMethods.clear()

            // ignoreElement turns the options step's Single back into a Completable so the
            // remaining steps can be chained with andThen.
            setupAndAppendCustomerDetailsSection()
                .andThen(setupAndAppendExistingCardsSection())
                .andThen(redirectPaymentOptionsService.getAvailablePaymentMethods(orderState.cinemaId))
                .map { setupAndAppendPaymentOptionsSection(it) }
                .ignoreElement()
                .andThen(CompletableSource { observer ->
                    bindSelectionEvents()
                    observer.onComplete()
                })
                .andThen(CompletableSource { observer ->
                    restoreInstanceState(savedInstanceState)
                    observer.onComplete()
                })
                .subscribe({ paymentFormIsPreparing.set(false) }, {
                    Timber.e(it)
                    paymentFormIsPreparing.set(false)
                })
                .addTo(viewModelDisposables)
        }
    }

    /**
     * Appends a heading followed by the shared customer detail model, and completes at once.
     */
    private fun setupAndAppendCustomerDetailsSection(): Completable = Completable.create {
        val detailsHeader = SectionHeadingRowViewModel().apply {
            title.set(stringResources.getString(R.string.customer_details_page_title))
        }

        rowModels.add(detailsHeader)
        rowModels.add(customerDetailViewModel)

        it.onComplete()
    }

    /**
     * Saved cards are offered only to a logged-in member, when loyalty and the card wallet are
     * both enabled and something is owed. Otherwise this step completes at once so the chain
     * continues.
     */
    private fun setupAndAppendExistingCardsSection(): Completable {
        return if (loyaltyService.isMemberLoggedIn() &&
            orderState.orderTotalInCentsIncludingFee > 0 && loyaltySettings.loyaltyEnabled &&
            loyaltySettings.cardWalletEnabled) {
            Completable.create(SavedCardsSubscribe(this))
        } else {
            Completable.complete()
        }
    }

    /**
     * Adds one row per allowed option, each from the injector, in a fixed display order. When web
     * payment is the configured method, one web-redirect row is added for each available web
     * method, configured with that method's model.
     */
    @Suppress("LongMethod", "ComplexMethod")
    private fun setupAndAppendPaymentOptionsSection(
        webOptions: List<PaymentMethodModel>
    ) {
        val sectionRowModels = ArrayList<Any>()
        val paymentHeader = SectionHeadingRowViewModel().apply {
            title.set(
                stringResources.getString(
                    R.string.payment_options_payment_methods_section_title
                )
            )
        }
        sectionRowModels.add(paymentHeader)

        if (masterPass.isAllowed) {
            val masterPassStartingRowModel = Injection.getInjector().getInstance(
                IMasterpassPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(masterPassStartingRowModel)
        }

        if (isBraintreeAllowed()) {
            val braintreeStartingRowModel = Injection.getInjector().getInstance(
                IBraintreePaymentOptionViewModel::class.java
            )
            sectionRowModels.add(braintreeStartingRowModel)
        }

        if (isCreditCardAllowed()) {
            val cardStartingRowModel = Injection.getInjector().getInstance(
                ICreditCardPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(cardStartingRowModel)
        }

        if (isWebPaymentAllowed()) {
            webOptions.forEach { paymentOptionModel ->
                val rowModel = Injection.getInjector().getInstance(
                    WebRedirectPaymentOptionViewModel::class.java
                )
                rowModel.configure(paymentOptionModel)
                sectionRowModels.add(rowModel)
            }
        }

        if (isPayWithPointsAllowed()) {
            val pointsStartingRowModel = Injection.getInjector().getInstance(
                ILoyaltyPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(pointsStartingRowModel)
        }

        if (isLoyaltyCardAllowed()) {
            val loyaltyPayStartingRowModel = Injection.getInjector().getInstance(
                ILoyaltyGiftCardPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(loyaltyPayStartingRowModel)
        }

        if (isGiftCardAllowed()) {
            val giftCardStartingRowModel = Injection.getInjector().getInstance(
                IGiftCardPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(giftCardStartingRowModel)
        }

        if (isQantasPointsAllowed()) {
            val startingRowModel = Injection.getInjector().getInstance(
                QantasPointsPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(startingRowModel)
        }

        if (isOcbcAllowed()) {
            val startingRowModel = Injection.getInjector().getInstance(
                OcbcPaymentOptionViewModel::class.java
            )
            sectionRowModels.add(startingRowModel)
        }

        // A disabled-payment row appears only when money is owed and payment is configured as
        // disabled.
        if (orderState.orderTotalInCentsIncludingFee > 0 &&
            paymentSettings.paymentMethod == PaymentMethod.DISABLED) {
            val disabledPaymentRowModel = Injection.getInjector().getInstance(
                IDisabledPaymentMethodViewModel::class.java
            )

            sectionRowModels.add(disabledPaymentRowModel)
        }

        // only add the section when it has options besides the heading
        if (sectionRowModels.size > 1) {
            rowModels.addAll(sectionRowModels)
        }
    }

    /**
     * Returns the first row whose optionIsSelected is true. selectOption clears the previous
     * selection whenever it switches.
     */
    private fun getSelectedOption(): IPaymentOptionViewModel? {
        return rowModels
            .firstOrNull {
                val optionModel = it as? IPaymentOptionViewModel
                optionModel?.optionIsSelected?.get() == true
            }
            ?.let { it as IPaymentOptionViewModel }
    }

    private fun getConcessionCount(): Int = selectedConcessions.selectionCount()

    /**
     * This and the following is*Allowed checks each pair a setting with a positive order total, so
     * none of them offers its option on a zero-total order.
     */
    private fun isBraintreeAllowed(): Boolean {
        return paymentSettings.paymentBraintreeEnabled &&
            orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isCreditCardAllowed(): Boolean {
        return paymentSettings.paymentMethod == PaymentMethod.CREDIT &&
            orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isWebPaymentAllowed(): Boolean {
        return paymentSettings.paymentMethod == PaymentMethod.WEB &&
            orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isGiftCardAllowed(): Boolean {
        return paymentSettings.isGiftCardPaymentEnabled &&
            orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isLoyaltyCardAllowed(): Boolean {
        // Also requires a member whose gift card flag is set and whose balance is positive. A null
        // member fails the gift card clause.
        if (!loyaltySettings.loyaltyEnabled || !loyaltyService.isMemberLoggedIn()) {
            return false
        }
        val loyaltyMember = loyaltyService.getLoyaltyMember()

        return (
            loyaltyMember?.giftCard == true &&
                loyaltyMember.giftCardBalance > 0 &&
                orderState.orderTotalInCentsIncludingFee > 0)
    }

    /**
     * Some conditions need to be met in order to allow Loyalty:
     * Settings allow Loyalty
     * Payment settings allow Loyalty
     * On top of that, some checks need to be performed:
     * Is some member credentials available
     * Does the loyalty member has points (greater than 0)
     *
     * @return true is Loyalty payment is allowed in this order
     */
    private fun isPayWithPointsAllowed(): Boolean {
        if (!loyaltySettings.loyaltyEnabled || !paymentSettings.isLoyaltyPointPaymentEnabled) {
            return false
        }

        val loyaltyMember = loyaltyService.getLoyaltyMember()
        val paymentAccount = MemberBalanceUtils.getPaymentMemberBalance(loyaltyMember?.balanceList)

        if (loyaltyMember == null || paymentAccount == null) return false
        // Double.MIN_VALUE is the smallest positive double, so this rejects zero or negative
        // points.
        if (paymentAccount.pointsRemaining < Double.MIN_VALUE) return false
        // A missing redemption rate counts as 0 and disables the option.
        if ((paymentAccount.redemptionRate ?: 0.0f) <= 0) return false
        if (orderState.orderTotalInCentsIncludingFee == 0L) return false

        return true
    }

    private fun isQantasPointsAllowed(): Boolean {
        return qantasPointsService.isQantasPointsPaymentAvailable() &&
            orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isOcbcAllowed(): Boolean {
        return paymentSettings.ocbcEnabled && orderState.orderTotalInCentsIncludingFee > 0
    }

    private fun isPartialPaymentAvailable(): Boolean {
        return paymentSettings.paymentMethod != PaymentMethod.WEB
    }

    /**
     * Re-selects the saved option by identifier among the rebuilt rows, re-adds the saved approved
     * payments and re-evaluates the options. A null bundle returns at once.
     */
    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        // restore saved selected payment
        savedInstanceState ?: return

        val selectedPaymentOptionTypeName = savedInstanceState.getString(STATE_SELECTED_PAYMENT)
        (
            rowModels.firstOrNull {
                it is PaymentOptionViewModel && it.identifier == selectedPaymentOptionTypeName
            } as? PaymentOptionViewModel
            )?.select()

        // restore the accepted partial payments
        savedInstanceState.getParcelableArrayList<PartialPayment>(STATE_APPROVED_PAYMENT_METHODS)
            ?.let {
                approvedPartialPaymentMethods.addAll(it)
            }

        updatePaymentOptionsForApprovedPaymentMethods()

        val isProcessing = savedInstanceState.getBoolean(STATE_IS_PROCESSING, false)
        // Only the flag is restored; no request is restarted here.
        paymentFormIsProcessing.set(isProcessing)
    }

    /**
     * Switches the single selection: it unselects the previous option, selects the new one,
     * announces both, clears any retry state and moves validity tracking to the new option.
     * Re-selecting the current option returns early, so no event is sent.
     */
    private fun selectOption(model: IPaymentOptionViewModel) {
        // prevent having to unselect the same item (i.e when re-selecting the same option)
        val currentSelectionModel = getSelectedOption()
        if (currentSelectionModel != null && currentSelectionModel.identifier == model.identifier) {
            return
        }

        currentSelectionModel?.optionIsSelected?.set(false)
        model.optionIsSelected.set(true)

        // signal to all children what the current options is
        selectionChangedEvent.onNext(PaymentOptionSelectionState(currentSelectionModel, model))

        resetRetryButton()

        bindSelectedOptionValidation()
    }

    private fun unselectCurrent() {
        getSelectedOption()?.optionIsSelected?.set(false)
        paymentFormIsValid.set(false)
    }

    private fun selectedOptionValidationDidChange(isValid: Boolean) {
        paymentFormIsValid.set(isValid)
    }

    private fun formatAmount(amount: Long): String {
        // Formats an amount in cents using the order's cinema id.
        return currencyDisplayFormatting.formatCurrency(orderState.cinemaId, amount)
    }

    /**
     * Updates the enabled state of all payment option models:
     *   (a) options that do not allow partial payments are disabled once any payment is approved,
     *   (b) options that do not allow multiple use are disabled once a payment of their type is approved,
     *   otherwise the availability is updated for the amount remaining to pay.
     * A disabled option that was selected gets unselected.
     */
    private fun updatePaymentOptionsForApprovedPaymentMethods() {
        // Example: after a 2000 gift card payment is approved, any row without partial-payment
        // support is disabled whatever its type. A gift-card row without multiple use is also
        // disabled. Every other row is asked for its availability with remainingToPay. The
        // partial-payment rule is checked first.
        rowModels.filterIsInstance<IPaymentOptionViewModel>().forEach { model ->
            val alreadyApproved = approvedPartialPaymentMethods.firstOrNull { it.type == model.type } != null
            when {
                !model.supportsPartialPayment && approvedPartialPaymentMethods.size > 0 ->
                    model.optionIsEnabled.set(false)
                !model.supportsMultipleUse && alreadyApproved ->
                    model.optionIsEnabled.set(false)
                else ->
                    model.optionIsEnabled.set(model.getUpdatedAvailability(remainingToPay))
            }

            if (!model.optionIsEnabled.get() && model.optionIsSelected.get()) {
                // Validity is cleared too, since no option remains selected.
                paymentFormIsValid.set(false)
                model.optionIsSelected.set(false)
            }
        }
    }

    /**
     * Re-enables all payment option models of the given type.
     */
    private fun <T : IPaymentOptionViewModel> unlockPaymentMethod(removedItem: Class<T>) {
        rowModels
            .filterIsInstance(removedItem)
            .forEach {
                it.optionIsEnabled.set(true)
            }
    }

    /**
     * Shared onError for every payment chain. It clears processing, then answers by error type in
     * the order listed. A PaymentError that converts to a PaymentException is handled the same way
     * as one; otherwise it is treated as a general error.
     */
    private val paymentErrorHandling: (Throwable) -> Unit = { error ->
        paymentFormIsProcessing.set(false)

        // the balance was fully covered but the order failed, so drop the last approved payment again
        if (approvedPartialPaymentMethods.isNotEmpty() && getOutstandingBalanceCents() == 0) {
            // Example: with a 5000 total, 3000 and 2000 approved and a failed checkout, the
            // outstanding balance is 0, so the 2000 payment is removed and can be entered again.
            approvedPartialPaymentMethods.remove(approvedPartialPaymentMethods.last())
        }

        when (error) {
            is QantasPointsException -> {
                handleQantasPointsException(error)
            }
            is BraintreeException -> showBraintreePaymentFailedErrorAlert(error)
            is InsufficientFundsException -> { /* Do nothing, taken care of within checkOutstandingBalance func above */
            }
            is WebPaymentException -> {
                // no alert for an interrupted web payment
                if (error.result.error != WebPaymentActivity.Result.Error.Interrupted) {
                    showWebPaymentFailedErrorAlert()
                }
            }
            is GiftCardException -> handleGiftCardException(error)
            is PaymentException -> handleConnectPaymentException(error)
            is PaymentError -> error.toPaymentException()?.let { handleConnectPaymentException(it) } ?: handleGeneralError(error)
            is OcbcAppNotFoundError -> handleOcbcAppNotFoundError()
            else -> handleGeneralError(error)
        }
    }

    /**
     * Token and unknown-auth failures show the auth message and offer retry. A cancel only clears
     * retry. The other kinds show a network, generic or balance alert and leave retry alone.
     */
    private fun handleQantasPointsException(error: QantasPointsException) {
        when (error) {
            is QantasPointsInvalidTokenResponseException -> {
                showUnknownErrorAlert(stringResources.getString(R.string.qantas_points_auth_error_message))
                showPaymentRetryOptions.set(true)
            }
            is QantasPointsCancelledException -> resetRetryButton()
            is QantasPointsUnknownAuthException -> {
                showUnknownErrorAlert(stringResources.getString(R.string.qantas_points_auth_error_message))
                showPaymentRetryOptions.set(true)
            }
            is QantasPointsNetworkException -> showNetworkErrorAlert()
            is QantasPointsInvalidQueryParametersResponseException,
            is QantasPointsUnknownException -> showUnknownErrorAlert()
            is QantasPointsInsufficientBalanceException -> showQantasInsufficientBalanceAlert()
        }
    }

    private fun resetRetryButton() {
        if (showPaymentRetryOptions.get()) {
            showPaymentRetryOptions.set(false)
        }
    }

    /**
     * Shown directly through dialogManager rather than alertDialog; the dialog result is ignored.
     */
    private fun showPaymentDeclinedErrorAlert() {
        val title = stringResources.getString(R.string.payment_declined_alert_title)
        val message = stringResources.getString(R.string.payment_declined_alert_message)
        val ok = stringResources.getString(R.string.general_ok)
        dialogManager.showAlertDialog(title, message, ok).subscribe()
    }

    /**
     * The message is two lines when error text is given and one line otherwise. After the dialog
     * ends, whether it succeeds or fails, the order is treated as timed out and the order state is
     * reset.
     */
    private fun showPostChargeErrorAlert(e: String?) {
        val title = stringResources.getString(R.string.web_payment_booking_failed)
        val messageLines = mutableListOf(
            stringResources.getString(R.string.web_payment_booking_not_made)
        )
        if (e != null) {
            messageLines.add(e)
        }

        val message = messageLines.joinToString("\n")
        val ok = stringResources.getString(R.string.general_ok)

        dialogManager
            .showAlertDialog(title, message, ok)
            // handle the order as timed out and reset it once the alert is done
            .doAfterTerminate {
                navigationController.handleOrderTimeOut()
                orderState.reset(loyaltyService.isMemberLoggedIn())
            }.subscribeBy(
                onSuccess = { },
                onError = { Timber.e(it, "alert failed") }
            )
    }

    /**
     * Published on alertDialog for the view, reusing the declined message text.
     */
    private fun showWebPaymentFailedErrorAlert() {
        val title = stringResources.getString(R.string.web_payment_failed_error_title)
        val message = stringResources.getString(R.string.payment_declined_alert_message)

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = message
            )
        )
    }

    /**
     * A user cancel shows nothing and leaves retry alone. Otherwise the dialog subscription starts
     * 200 ms later on the computation scheduler, while retry is cleared at once.
     */
    private fun showBraintreePaymentFailedErrorAlert(exception: BraintreeException) {
        if (!exception.userCanceled) {
            val title = stringResources.getString(R.string.web_payment_failed_error_title)
            val message = stringResources.getString(R.string.payment_declined_alert_message)
            val ok = stringResources.getString(R.string.general_ok)
            dialogManager
                .showAlertDialog(title, message, ok)
                .delaySubscription(200, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe()

            resetRetryButton()
        }
    }

    private fun showUnexpectedErrorAlert() {
        val title = stringResources.getString(R.string.general_error_title)
        val message = stringResources.getString(R.string.processing_error_payment_problem)

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = message
            )
        )
    }

    private fun showQantasInsufficientBalanceAlert() {
        val title = stringResources.getString(R.string.qantas_points_insufficient_balance_title)
        val message = stringResources.getString(R.string.qantas_points_insufficient_balance_message)

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = message
            )
        )
    }

    /**
     * Falls back to the generic payment problem text when no message is given.
     */
    private fun showUnknownErrorAlert(message: String? = null) {
        val title = stringResources.getString(R.string.general_error_title)
        val finalMessage = message ?: stringResources.getString(R.string.processing_error_payment_problem)

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = finalMessage
            )
        )
    }

    /**
     * Only a VolleyError that TaskSuccessState reports as a network failure gets the network
     * alert; every other error gets the generic one. Retry is offered in every case.
     */
    private fun handleGeneralError(error: Throwable) {
        when (error) {
            is VolleyError -> when (TaskSuccessState.from(error)) {
                TaskSuccessState.FailedNetworkError -> showNetworkErrorAlert()
                else -> showUnknownErrorAlert()
            }
            else -> showUnknownErrorAlert()
        }
        showPaymentRetryOptions.set(true)
    }

    /**
     * Logs the exception, then maps its reason to an alert. A post-charge error also resets the
     * order once its dialog ends. Retry is offered for every reason.
     */
    private fun handleConnectPaymentException(exception: PaymentException) {
        Timber.e(exception, "Connect payment exception")
        when (exception.reason) {
            PaymentException.Reason.UNEXPECTED_ERROR -> showUnexpectedErrorAlert()
            PaymentException.Reason.PAYMENT_DECLINED -> showPaymentDeclinedErrorAlert()
            PaymentException.Reason.POST_CHARGE_ERROR -> showPostChargeErrorAlert(exception.message)
            else -> showUnknownErrorAlert()
        }
        showPaymentRetryOptions.set(true)
    }

    /**
     * Retry is set before the alert is published. For expired, empty and already-added cards, the
     * card number is formatted into the message.
     */
    private fun handleGiftCardException(exception: GiftCardException) {
        showPaymentRetryOptions.set(true)

        val title = stringResources.getString(R.string.general_error_title)
        val message = when (exception) {
            is BlockedGiftCardException -> {
                stringResources.getString(R.string.payment_gift_card_blocked)
            }
            is InvalidGiftCardException -> {
                stringResources.getString(R.string.payment_gift_card_pin_invalid)
            }
            is ExpiredGiftCardException -> {
                stringResources.getString(R.string.payment_gift_card_expired, exception.cardNumber)
            }
            is EmptyGiftCardException -> {
                stringResources.getString(R.string.payment_gift_card_depleted, exception.cardNumber)
            }
            is AlreadyAddedGiftCardException -> {
                stringResources.getString(R.string.payment_gift_card_used, exception.cardNumber)
            }
            else -> stringResources.getString(R.string.payment_gift_card_error)
        }

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = message
            )
        )
    }

    /**
     * Offers retry and publishes an alert with fixed, non-resource text.
     */
    private fun handleOcbcAppNotFoundError() {
        showPaymentRetryOptions.set(true)

        val title = "App installation required"
        val message = "Please retry after OCBC Pay Anyone installation has completed "

        alertDialog.onNext(
            PaymentErrorDialog(
                title = title,
                message = message
            )
        )
    }

    /**
     * Shows an alert dialog letting the user know that the network is not currently available.
     */
    private fun showNetworkErrorAlert() {
        val title =
            stringResources.getString(R.string.message_generic_network_error_alert_title)
        val message = stringResources.getString(R.string.message_generic_network_error)
        val ok = stringResources.getString(R.string.general_ok)
        // Goes through dialogManager directly, and a failing dialog is only logged.
        dialogManager
            .showAlertDialog(title, message, ok)
            .subscribe({ }, { Timber.e(it, "alert failed") })
    }
}
