/*
 * Gathers every move between screens behind one interface, implemented by
 * NavigationControllerImpl. Type names the drawer sections. setCurrentSection and the root openers
 * update the section that currentSectionObservable emits. Methods that open a screen for an answer
 * return Rx types that emit once that screen closes: Single for a value, Completable when only the
 * closing matters, and Maybe when closing without a choice is a valid end.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.dropin.DropInResult
import com.google.zxing.BarcodeFormat
import com.stripe.android.model.Card
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.TokenResponse
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginMode
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageController.LoyaltyMessageType
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeToken
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsParams
import nz.co.garlerex.android.movie.abc.feature.payments.webpayment.WebPaymentActivity
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Customer
import nz.co.garlerex.android.movie.abc.models.FilterPageType

/**
 * Opens the app's screens. The root sections (home, movies, cinemas, food, member area) replace
 * what is shown; the others open on top of it. Screens that answer return their answer as Rx.
 */
interface NavigationController {

    /** The sections of the menu drawer. */
    enum class Type { HOME, MOVIES, CINEMAS, FOOD, BARCODE, LOYALTY, FEEDBACK, WALLET, LOGIN }

    /** Called back once a screen opened for a result has closed. */
    fun interface ActivityCallback {
        /**
         * Runs once the rating screen closes, whatever result it returned.
         */
        fun onActivityClosed()
    }

    /** The section shown now; replays the latest one. */
    val currentSectionObservable: Observable<Type>

    /**
     * Changes only the drawer section and opens nothing; the root openers call it themselves.
     */
    fun setCurrentSection(type: Type)

    // region Root sections

    fun showHome()
    /**
     * Each root opener also records its main flow as the one last navigated.
     */
    fun showMovieList()
    fun showCinemaList()
    fun showFoodWizard()

    /** Opens the given main flow, or the one the settings and the last visit choose when null. */
    fun showDefaultPage(mainFlow: MainFlow?)
    fun showLoyaltyMember()
    fun showCardWallet()

    /** The member's bookings; with addToBackStack they open over the current screen. */
    fun showPurchases(addToBackStack: Boolean)
    // endregion

    // region Purchase flow entries

    fun showTicketingWizardWithFilmIdFromHomepage(filmId: String, isMemberLoggedIn: Boolean)
    fun showTicketingWizardWithFilmIdFromWatchList(filmId: String, isFromBookMark: Boolean)
    fun showTicketSelection()
    fun showSeatMap()
    fun showConcessionGridFromExistingBooking()
    /**
     * isFlashSale is stored with the id; backToDefault picks the detail state that leads back to
     * the default page.
     */
    fun showBookingDetails(bookingId: String, isFlashSale: Boolean, backToDefault: Boolean)
    /**
     * Restarts after an expired order; which screen follows depends on the state machine's current
     * flow type.
     */
    fun handleOrderTimeOut()
    // endregion

    // region Screens over the current one

    fun showLogin(mode: LoyaltyLoginMode? = null)
    fun showLoginTopLevel()
    fun showTerritorySelection()
    fun showFilterSettings(pageType: FilterPageType, isForced: Boolean = false)
    fun showFeedback()
    fun showRewardDetails(recognitionId: String)
    fun showLoyaltyMessage(messageType: LoyaltyMessageType)
    fun showMemberBarcode(barcode: String, barcodeFormat: BarcodeFormat)
    /**
     * Does nothing when activity is null; the dialog uses this activity, not the one on show.
     */
    fun showInvitationPopup(bookingId: String, activity: FragmentActivity?)
    fun showExperienceRatingPage(bookingId: String, callback: ActivityCallback)
    /**
     * Both complete when the screen closes, ignoring its result code, and error when no screen is
     * on show.
     */
    fun showGetHelp(booking: Booking): Completable
    fun showRefund(booking: Booking): Completable
    fun showEditCustomerDetail()
    /**
     * Errors with CancellationException unless the screen returns OK with a text.
     */
    fun showTextEntry(model: ModalTextEntryModel): Single<String>
    /**
     * Pops the support back stack of the screen on show; nothing happens when that screen is not a
     * FragmentActivity.
     */
    fun popFragment()
    // endregion

    // region Outside the app

    fun showWebView(url: String?, isHttpsEnabled: Boolean)
    fun showExternalBrowser(url: String?)
    fun openPlayStore(url: String?, activity: Activity)
    fun gotoSystemNotificationSettings()
    /**
     * Emits the result that WebPaymentActivity builds from the returned result code and data.
     */
    fun showWebPayment(paymentUrl: String, proceedIfSuccessful: Boolean = false,
                       preventDismissOnBack: Boolean = true): Single<WebPaymentActivity.Result>
    /**
     * Emits an empty string when no code was read.
     */
    fun showBarcodeScanner(): Single<String>
    /**
     * Errors with CancellationException when no card comes back.
     */
    fun showCreditCardScanner(): Single<Card>
    fun showBraintreeDropInUi(token: BraintreeToken, amount: String, isMemberLoggedIn: Boolean,
                              customer: Customer?, currencyCode: String?): Single<DropInResult>
    /**
     * A browser page signs in, then the code is exchanged for tokens; failures carry AppAuth's
     * exception.
     */
    fun showAppAuth(request: AuthorizationRequest): Single<TokenResponse>
    /**
     * Errors when no FragmentActivity is on show.
     */
    fun showQantasSlider(params: QantasPointsParams): Maybe<Int>
    // endregion

    // region Feedback

    fun showToast(@StringRes messageId: Int)
    /**
     * The message goes through the error presenter, with a long display time.
     */
    fun showCroutonAlert(@StringRes messageId: Int)
    /**
     * A new dialog replaces any open one; without a screen on show nothing appears.
     */
    fun showProgressDialog(@StringRes messageId: Int)
    fun hideProgressDialog()
    // endregion
}
