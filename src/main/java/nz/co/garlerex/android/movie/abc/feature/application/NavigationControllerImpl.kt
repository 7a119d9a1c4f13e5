/*
 * Turns each request into an activity start, a fragment shown in MainActivity, or a dialog, always
 * starting from the screen on show when there is one. Root sections first record their main flow
 * with ApplicationDataRepository, then set the drawer section in NavigationService, then launch.
 * Screens opened for an answer go through RxActivityResult, and their results are mapped to a
 * value or to an error. Before leaving the app, Foreground is told. The progress dialog is the
 * only state kept between calls.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.google.inject.Inject
import com.google.inject.Provider
import com.google.inject.Singleton
import com.google.zxing.BarcodeFormat
import com.google.zxing.integration.android.IntentIntegrator
import com.stripe.android.model.Card
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackActivity
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.FilterActivity
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginMode
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageController.LoyaltyMessageType
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.ListLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.NoneLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.NumberLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.TextLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsFragment
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationService
import nz.co.garlerex.android.movie.abc.feature.multiterritory.view.TerritorySelectionActivity
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeToken
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsBottomDialogFragment
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsDialogListener
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsParams
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRatingActivity
import nz.co.garlerex.android.movie.abc.feature.refund.RefundActivity
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository
import nz.co.garlerex.android.movie.abc.feature.splash.LandingService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer.EditCustomerDetailActivity
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryActivity
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Customer
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.FilterPageType
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowActivity
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.BarcodeDialogFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.ActivityResultState
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.RxActivityResult
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Opens each screen from the activity on show (the application context when there is none). The
 * home page, the member area and their pages live in MainActivity; the movies, cinemas, food and
 * purchases sections run through the state machine in PurchaseFlowActivity.
 */
@Singleton
class NavigationControllerImpl @Inject constructor(
        private val contextProvider: IContextProvider,
        private val navigationService: NavigationService,
        private val stateMachine: IStateMachine,
        private val orderStateService: IOrderStateService,
        private val bookingDisplayData: IBookingDisplayData,
        private val applicationDataRepository: ApplicationDataRepository,
        private val landingService: LandingService,
        private val foreground: Foreground,
        private val filmRepository: Provider<FilmRepository>,
        private val bookingsRepository: Provider<BookingsRepository>,
        private val inviteViewModel: Provider<InviteViewModel>,
        private val errorPresenter: Provider<IErrorPresenter>
) : NavigationController {

    /**
     * The one dialog opened by showProgressDialog; kept so hideProgressDialog can dismiss it, and
     * null when none is open.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Read afresh on every use, so each call works with whichever activity the provider reports at
     * that moment, or null when it has none.
     */
    private val activity: Activity?
        get() = contextProvider.currentActivity

    /**
     * Falls back to the application context, which can start an activity only with
     * FLAG_ACTIVITY_NEW_TASK; start adds that flag in this case.
     */
    private val context: Context
        get() = activity ?: contextProvider.getApplicationContext()

    /**
     * Delegates to NavigationService, which also holds the value that setCurrentSection writes.
     */
    override val currentSectionObservable: Observable<NavigationController.Type>
        get() = navigationService.currentPosition

    override fun setCurrentSection(type: NavigationController.Type) = navigationService.setCurrentPosition(type)

    // region Root sections

    override fun showHome() {
        // The flow is saved before the screen opens, the same for every root section.
        applicationDataRepository.saveNavigatedMainFlow(MainFlow.Home)
        showMainContent(MenuOption.Home, NavigationController.Type.HOME)
    }

    override fun showMovieList() {
        applicationDataRepository.saveNavigatedMainFlow(MainFlow.Movies)
        startFlow(StateMachineFlowType.FilmsFirst, section = NavigationController.Type.MOVIES)
    }

    override fun showCinemaList() {
        applicationDataRepository.saveNavigatedMainFlow(MainFlow.Cinemas)
        startFlow(StateMachineFlowType.CinemasFirst, section = NavigationController.Type.CINEMAS)
    }

    override fun showFoodWizard() {
        applicationDataRepository.saveNavigatedMainFlow(MainFlow.Food)
        startFlow(StateMachineFlowType.FoodAndDrink, section = NavigationController.Type.FOOD)
    }

    override fun showDefaultPage(mainFlow: MainFlow?) {
        // An explicit flow wins, and null asks LandingService. Each branch goes through the
        // matching show method, so the choice is saved as the last navigated flow.
        when (mainFlow ?: landingService.mainFlow) {
            MainFlow.Movies -> showMovieList()
            MainFlow.Cinemas -> showCinemaList()
            MainFlow.Food -> showFoodWizard()
            MainFlow.Home -> showHome()
        }
    }

    override fun showLoyaltyMember() = showMainContent(MenuOption.LoyaltyMember, NavigationController.Type.LOYALTY)

    override fun showCardWallet() = showMainContent(MenuOption.CardWallet, NavigationController.Type.WALLET)

    /** Without the back stack the purchases replace the screen on show. */
    override fun showPurchases(addToBackStack: Boolean) {
        // Captured before the flow starts, because starting it may change which activity the
        // provider reports; finish must close this earlier screen.
        val current = activity
        // Marks the member section of the drawer, as showBookingDetails does.
        startFlow(StateMachineFlowType.Purchases, section = NavigationController.Type.LOYALTY)
        if (!addToBackStack) current?.finish()
    }
    // endregion

    // region Purchase flow entries

    override fun showTicketingWizardWithFilmIdFromHomepage(filmId: String, isMemberLoggedIn: Boolean) =
            showFilmSessions(filmId, isMemberLoggedIn)

    override fun showTicketingWizardWithFilmIdFromWatchList(filmId: String, isFromBookMark: Boolean) =
            showFilmSessions(filmId, false)

    /** The sessions of the film, once the films are loaded (a push on a fresh start comes before them). */
    private fun showFilmSessions(filmId: String, loggedIn: Boolean) {
        // A film already held opens at once. Otherwise the list is fetched, and first throws
        // NoSuchElementException when the id is absent, which lands in the error branch.
        filmRepository.get().getFilmForId(filmId)?.let { return showFilmSessions(it) }
        filmRepository.get().getFilms(emptyList(), true, loggedIn)
                .map { films -> films.first { it.id == filmId } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showFilmSessions(it) }, {
                    // A failed fetch and a missing id both end here with the generic network
                    // message.
                    Timber.e(it, "No film %s to book", filmId)
                    errorPresenter.get().showError(R.string.message_generic_network_error)
                })
    }

    /** The sessions of the film, with the film list under them. */
    private fun showFilmSessions(film: Film) {
        // The order state is reset to this film before the flow launches, so the flow starts with
        // the film already chosen.
        orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(film)
        // Opens at session selection with the film list as its root state, so going back lands on
        // the list instead of leaving the flow.
        startFlow(StateMachineFlowType.FilmsFirst, State.CINEMA_SESSION_SELECTION, State.FILM_LIST,
                NavigationController.Type.MOVIES)
    }

    /** An invited friend's order, set up by the launch, goes on at its ticket list, then its seats. */
    override fun showTicketSelection() =
            startFlow(StateMachineFlowType.FilmsFirst, State.TICKET_FIRST_TICKET_LIST, section = NavigationController.Type.MOVIES)

    /** An invited friend's order, set up by the launch, goes on at its seat map. */
    override fun showSeatMap() =
            startFlow(StateMachineFlowType.FilmsFirst, State.SEAT_FIRST_SEAT_MAP, section = NavigationController.Type.MOVIES)

    /**
     * Food for an existing booking has its own flow type; handleOrderTimeOut sends it back to the
     * plain food wizard.
     */
    override fun showConcessionGridFromExistingBooking() =
            startFlow(StateMachineFlowType.FoodAndDrinkExistingBooking, section = NavigationController.Type.FOOD)

    /** A booking about to start goes back to the default page, others back to the flow's root. */
    override fun showBookingDetails(bookingId: String, isFlashSale: Boolean, backToDefault: Boolean) {
        // Must be stored first, because the launched flow is given only its flow type and states,
        // not the booking id.
        bookingDisplayData.setSelectedBookingId(bookingId, isFlashSale)
        startFlow(StateMachineFlowType.Purchases,
                if (backToDefault) State.EXPIRING_BOOKING_DETAIL else State.BOOKING_DETAIL,
                section = NavigationController.Type.LOYALTY)
    }

    /** The order is gone: its flow starts again (the food flow, for an order on a booking). */
    override fun handleOrderTimeOut() {
        // The current flow type comes from the state machine; any other flow restarts at its own
        // start state.
        when (val flowType = stateMachine.flowType) {
            StateMachineFlowType.FoodAndDrinkExistingBooking -> showFoodWizard()
            // Purchases go to the default page, which LandingService chooses.
            StateMachineFlowType.Purchases -> showDefaultPage(null)
            else -> startFlow(flowType)
        }
    }

    /**
     * state defaults to the flow's start state and rootState to NONE; the section is set before
     * launch. Example: startFlow(FoodAndDrink, section = FOOD) marks FOOD, then launches at
     * FoodAndDrink.startState with no root state.
     */
    private fun startFlow(flowType: StateMachineFlowType, state: State = flowType.startState,
                          rootState: State = State.NONE, section: NavigationController.Type? = null) {
        section?.let { setCurrentSection(it) }
        PurchaseFlowActivity.launchPurchaseFlowActivity(context, flowType, state, rootState)
    }

    /**
     * The section is set first, in both branches.
     */
    private fun showMainContent(option: MenuOption, section: NavigationController.Type) {
        setCurrentSection(section)
        val current = activity
        // a finishing main activity (the final destination closes the current one) shows nothing more
        if (current is MainActivity && !current.isFinishing) {
            // A live MainActivity swaps its root content in place instead of stacking a second
            // copy.
            current.showRootContent(option)
        } else {
            // Otherwise a new MainActivity is started, opening on the option.
            start(MainActivity.getLaunchIntent(context, option))
            // a flow opened with no main activity under it (a push on a fresh start) is not left under it
            if (current is PurchaseFlowActivity) current.finish()
        }
    }

    /** A page over the member area; it opens the main activity when another screen is on show. */
    private fun showMemberPage(page: androidx.fragment.app.Fragment) {
        // Unlike showMainContent, the section is set only when a new MainActivity starts; in
        // place, the page opens over whatever section is already marked.
        val current = activity
        if (current is MainActivity && !current.isFinishing) {
            current.showContent(page)
        } else {
            setCurrentSection(NavigationController.Type.LOYALTY)
            start(MainActivity.getLaunchIntent(context, MenuOption.LoyaltyMember, page))
        }
    }
    // endregion

    // region Screens over the current one

    override fun showLogin(mode: LoyaltyLoginMode?) = start(LoyaltyLoginActivity.getLaunchIntent(context, mode))

    override fun showLoginTopLevel() {
        // Marks the drawer's login entry, then opens the same login screen as showLogin, with no
        // mode.
        setCurrentSection(NavigationController.Type.LOGIN)
        showLogin(null)
    }

    override fun showTerritorySelection() = start(TerritorySelectionActivity.getLaunchIntent(context))

    override fun showFilterSettings(pageType: FilterPageType, isForced: Boolean) =
            start(FilterActivity.getLaunchIntent(context, pageType, isForced))

    override fun showFeedback() {
        // launchFeedbackActivity needs an activity, so without one this only logs.
        val current = activity ?: return Timber.e("No screen to open the feedback from")
        FeedbackActivity.launchFeedbackActivity(current)
    }

    override fun showRewardDetails(recognitionId: String) =
            showMemberPage(LoyaltyRewardDetailsFragment.newInstance(recognitionId))

    /**
     * Each message type maps to its own chooser fragment, shown over the member area.
     */
    override fun showLoyaltyMessage(messageType: LoyaltyMessageType) = showMemberPage(when (messageType) {
        LoyaltyMessageType.List -> ListLoyaltyMessageChooserFragment()
        LoyaltyMessageType.Number -> NumberLoyaltyMessageChooserFragment()
        LoyaltyMessageType.Text -> TextLoyaltyMessageChooserFragment()
        LoyaltyMessageType.None -> NoneLoyaltyMessageChooserFragment()
    })

    override fun showMemberBarcode(barcode: String, barcodeFormat: BarcodeFormat) {
        // When no activity is on show, nothing appears and only an error is logged.
        val current = activity ?: return Timber.e("No screen to show the barcode on")
        BarcodeDialogFragment.newInstance(barcode, barcodeFormat).show(current.fragmentManager, BarcodeDialogFragment.TAG)
    }

    /** Offers the booking's invite when it has one; the view model shares the link. */
    override fun showInvitationPopup(bookingId: String, activity: FragmentActivity?) {
        // Returns quietly for a null activity, an unknown booking, or an invite that setup left
        // invisible.
        activity ?: return
        val booking = bookingsRepository.get().getLocalBooking(bookingId) ?: return
        val viewModel = inviteViewModel.get()
        viewModel.setup(booking)
        // visible is read only after setup has filled the view model from the booking.
        if (!viewModel.visible.get()) return
        // The buttons hand the choice back to the view model: action for the positive button,
        // dismiss for cancel.
        AlertDialog.Builder(activity)
                .setTitle(viewModel.title.get())
                .setMessage(viewModel.message.get())
                .setPositiveButton(viewModel.buttonText.get()) { _, _ -> viewModel.action() }
                .setNegativeButton(R.string.general_cancel) { _, _ -> viewModel.dismiss() }
                .show()
    }

    override fun showExperienceRatingPage(bookingId: String, callback: NavigationController.ActivityCallback) {
        val current = activity ?: return Timber.e("No screen to rate the visit from")
        // The callback runs on any result, including a cancel; only an error from the result
        // stream is logged.
        RxActivityResult.startActivityForResult(current, ExperienceRatingActivity.getLaunchIntent(current, bookingId))
                .subscribe({ callback.onActivityClosed() }, { Timber.e(it) })
    }

    /**
     * ignoreElement completes when the screen closes, whatever its result code; with no activity,
     * startForResult's error passes through.
     */
    override fun showGetHelp(booking: Booking): Completable = startForResult { GetHelpActivity.getLaunchIntent(it, booking) }.ignoreElement()

    override fun showRefund(booking: Booking): Completable = startForResult { RefundActivity.getLaunchIntent(it, booking) }.ignoreElement()

    override fun showEditCustomerDetail() {
        val current = activity ?: return Timber.e("No screen to edit the customer from")
        // Uses the platform call, so the answer reaches that activity's onActivityResult under
        // EDIT_CUSTOMER_DETAILS_REQUEST_CODE, not an Rx stream.
        current.startActivityForResult(Intent(current, EditCustomerDetailActivity::class.java),
                EditCustomerDetailActivity.EDIT_CUSTOMER_DETAILS_REQUEST_CODE)
    }

    /** Emits the text entered; leaving the screen with back cancels it. */
    override fun showTextEntry(model: ModalTextEntryModel): Single<String> =
            startForResult { ModalTextEntryActivity.getLaunchIntent(it, model) }.flatMap { result ->
                val text = result.data?.getStringExtra(ModalTextEntryActivity.RESULT)
                // Needs both RESULT_OK and the text extra; a missing extra counts as a cancel even
                // on OK.
                if (result.resultCode == Activity.RESULT_OK && text != null) Single.just(text)
                else Single.error(CancellationException("Text entry cancelled"))
            }

    override fun popFragment() {
        (activity as? FragmentActivity)?.supportFragmentManager?.popBackStack()
    }
    // endregion

    // region Outside the app

    /** Opens the page in a browser tab; with isHttpsEnabled an http address is asked for over https. */
    override fun showWebView(url: String?, isHttpsEnabled: Boolean) {
        // Null and empty addresses are dropped silently.
        if (url.isNullOrEmpty()) return
        // Only the scheme is swapped and the rest is kept; https or other schemes, or
        // isHttpsEnabled false, pass unchanged.
        val address = if (isHttpsEnabled && url.startsWith("http://")) "https://" + url.removePrefix("http://") else url
        foreground.goingToExternalApp(true)
        val intent = CustomTabsIntent.Builder().build()
        // A launch from the application context needs the new-task flag, as start adds for other
        // intents.
        if (activity == null) intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.launchUrl(context, Uri.parse(address))
    }

    override fun showExternalBrowser(url: String?) {
        if (url.isNullOrEmpty()) return
        foreground.goingToExternalApp(true)
        start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The given address, or the app's own store page; the store's web page when no store app is there. */
    override fun openPlayStore(url: String?, activity: Activity) {
        // A null or empty url becomes the store app's details address for this package.
        val address = url?.takeIf { it.isNotEmpty() } ?: "market://details?id=${activity.packageName}"
        foreground.goingToExternalApp(true)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
        } catch (e: ActivityNotFoundException) {
            // When no app handles the market scheme, the store's web page for the same package
            // opens instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }

    override fun gotoSystemNotificationSettings() {
        foreground.goingToExternalApp(true)
        // EXTRA_APP_PACKAGE tells the settings screen which app's notification settings to open.
        start(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
    }

    override fun showWebPayment(paymentUrl: String, proceedIfSuccessful: Boolean, preventDismissOnBack: Boolean): Single<WebPaymentActivity.Result> =
            startForResult {
                WebPaymentActivity.newLaunchIntent(it, paymentUrl, !WebPaymentActivity.isChromeCustomTabsSupported(it))
            }.map { WebPaymentActivity.createResult(it.resultCode, it.data) }

    /** The scanned code; an empty text when the scan was left. */
    override fun showBarcodeScanner(): Single<String> {
        // Errors at once with IllegalStateException when no activity is on show.
        val current = activity ?: return Single.error(IllegalStateException("No screen to scan from"))
        return RxActivityResult.startBarcodeScanner(current).map {
            // A null parse (not a scanner result) and null contents both become the empty string,
            // so subscribers treat empty as no code.
            IntentIntegrator.parseActivityResult(it.requestCode, it.resultCode, it.data)?.contents ?: ""
        }
    }

    override fun showCreditCardScanner(): Single<Card> = startForResult {
        // Expiry and CVV are required, so the scan screen collects both before it returns.
        Intent(it, CardIOActivity::class.java)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)
    }.flatMap { result ->
        val card = result.data?.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
        // Any result without a scan extra, a cancel included, errors with CancellationException;
        // the scanned fields are copied into a Stripe Card.
        if (card == null) Single.error(CancellationException("Card scan cancelled"))
        else Single.just(Card(card.cardNumber, card.expiryMonth, card.expiryYear, card.cvv))
    }

    override fun showBraintreeDropInUi(token: BraintreeToken, amount: String, isMemberLoggedIn: Boolean,
                                       customer: Customer?, currencyCode: String?): Single<DropInResult> = startForResult {
        // The token supplies the client token, the 3-D Secure switch and the card switch; vault
        // management is on only for a logged-in member.
        val request = DropInRequest()
                .clientToken(token.clientToken)
                .amount(amount)
                .collectDeviceData(true)
                .vaultManager(isMemberLoggedIn)
                .requestThreeDSecureVerification(token.isThreeDSecureEnabled)
        // Card entry is removed from the drop-in when the token disables it.
        if (!token.isCardEnabled) request.disableCard()
        request.getIntent(it)
    }.flatMap { result ->
        val dropInResult = result.data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
        // Anything but RESULT_OK with a result extra is treated as a cancel.
        if (result.resultCode == Activity.RESULT_OK && dropInResult != null) Single.just(dropInResult)
        else Single.error(CancellationException("Payment cancelled"))
    }

    /** Signs in at the authorisation page, then trades the answer for tokens. */
    override fun showAppAuth(request: AuthorizationRequest): Single<TokenResponse> {
        val current = activity ?: return Single.error(IllegalStateException("No screen to sign in from"))
        // One service runs both the browser step and the token exchange; doFinally disposes it on
        // success, error or disposal.
        val service = AuthorizationService(current)
        foreground.goingToExternalApp(true)
        return RxActivityResult.startActivityForResult(current, service.getAuthorizationRequestIntent(request))
                .flatMap { result ->
                    val data = result.data ?: Intent()
                    // When the intent holds no response, its exception becomes the error, or a
                    // cancelled-flow error when it has none; an empty Intent stands in for missing
                    // data.
                    val response = AuthorizationResponse.fromIntent(data)
                            ?: return@flatMap Single.error<TokenResponse>(AuthorizationException.fromIntent(data)
                                    ?: AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW)
                    // Wraps the callback-based exchange. tryOnError drops the error if the
                    // subscriber has already gone, and a null exception becomes a network error.
                    Single.create<TokenResponse> { emitter ->
                        service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
                            if (tokenResponse != null) emitter.onSuccess(tokenResponse)
                            else emitter.tryOnError(exception ?: AuthorizationException.GeneralErrors.NETWORK_ERROR)
                        }
                    }
                }
                .doFinally { service.dispose() }
    }

    /** The points chosen on the slider; nothing when it is closed without a choice. */
    override fun showQantasSlider(params: QantasPointsParams): Maybe<Int> = Maybe.create { emitter ->
        val current = activity as? FragmentActivity
        // Errors at once without a FragmentActivity, as the bottom sheet needs its support
        // fragment manager.
        if (current == null) {
            emitter.onError(IllegalStateException("No screen to show the slider on"))
            return@create
        }
        // Whichever listener call comes first ends the Maybe; the emitter ignores any later call.
        QantasPointsBottomDialogFragment.newInstance(params, object : QantasPointsDialogListener {
            override fun onComplete(points: Int) = emitter.onSuccess(points)
            override fun onDismiss() = emitter.onComplete()
        }).show(current.supportFragmentManager, QANTAS_SLIDER_TAG)
    }
    // endregion

    // region Feedback

    override fun showToast(messageId: Int) = Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()

    /**
     * The error presenter is fetched lazily through its provider.
     */
    override fun showCroutonAlert(messageId: Int) = errorPresenter.get().showErrorLong(messageId)

    override fun showProgressDialog(messageId: Int) {
        // Any open dialog is closed first, so at most one is held at a time.
        hideProgressDialog()
        val current = activity ?: return
        // Indeterminate and not cancelable: it stays until hideProgressDialog is called.
        progressDialog = ProgressDialog.show(current, null, current.getString(messageId), true, false)
    }

    override fun hideProgressDialog() {
        // Does nothing when no dialog is showing; the field is cleared either way.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }
    // endregion

    private fun start(intent: Intent) {
        val current = activity
        // With an activity, the new screen joins its task; without one, the application context
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (current != null) {
            current.startActivity(intent)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Builds the intent with the activity on show and starts it for a result; with none, the
     * Single errors with IllegalStateException, so every caller's chain fails the same way.
     */
    private fun startForResult(intentFor: (Activity) -> Intent) = activity
            ?.let { RxActivityResult.startActivityForResult(it, intentFor(it)) }
            ?: Single.error<ActivityResultState>(IllegalStateException("No screen to start from"))

    companion object {
        private const val QANTAS_SLIDER_TAG = "QantasPointsBottomDialogFragment"
    }
}
