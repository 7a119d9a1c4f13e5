/*
 * Runs the Braintree payment option in the ticketing flow. proceed looks up the order's cinema and
 * fetches a Braintree token for it. It then shows the drop-in UI with the amount in dollars and
 * builds the custom fields for the server. Finally it packs the returned nonce, customer details
 * and device data into a JSON partial payment. Each step is chained on one Single, so a step
 * starts only after the one before it emits, and an error after the cinema lookup ends the chain
 * without a payment.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.LoggedInMember
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeKountService
import nz.co.garlerex.android.movie.abc.feature.payments.models.BraintreePartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.service.payment.CustomerService
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import timber.log.Timber
import java.util.Locale

class BraintreePaymentOptionViewModel @Inject constructor(
    stringResources: StringResources,
    private val paymentService: IPaymentService,
    private val orderState: OrderState,
    private val navigationController: NavigationController,
    private val customerService: CustomerService,
    private val cinemaService: CinemaService,
    private val loyaltyService: LoyaltyService,
    private val braintreeKountService: BraintreeKountService
) : PaymentOptionViewModel(
    stringResources.getString(R.string.payment_options_page_title),
    "braintree",
    PaymentOptionType.BRAINTREE
), IBraintreePaymentOptionViewModel, LifecycleObserver {

    /**
     * Braintree is offered for any amount, so this always reports it as available.
     */
    override fun getUpdatedAvailability(amountToPayInCents: Long): Boolean {
        return true
    }

    override fun proceed(
        approvedPartialPaymentMethods: Collection<PartialPayment>,
        amountToPayInCents: Long
    ): Single<PartialPayment> {
        // A failed cinema lookup becomes Optional.None, so payment goes on without a currency code
        // instead of failing.
        val cinemaOrNone = cinemaService.getCinemaForId(orderState.cinemaId)
            .map { it.asOptional() }
            .onErrorReturn { Optional.None }

        // The token is paired with the cinema so that both reach the drop-in step.
        return cinemaOrNone
            .flatMap { cinemaOptional ->
                paymentService.requestBraintreeToken(orderState.cinemaId).map { it to cinemaOptional }
            }
            .flatMap { (braintreeToken, cinemaOptional) ->
                val amount = String.format(Locale.US, "%.2f", amountToPayInCents.toDouble() / 100)
                // The amount is formatted with Locale.US to two decimals, so 1250 cents becomes
                // "12.50" with a dot whatever the device locale. The drop-in result is paired with
                // the token so that the token's customer fields reach the next step.
                navigationController.showBraintreeDropInUi(
                    braintreeToken,
                    amount,
                    loyaltyService.isMemberLoggedIn(),
                    customerService.getExistingDetails(),
                    cinemaOptional.get()?.currencyCode
                ).map { braintreeToken to it }
            }
            .subscribeOn(Schedulers.io())
            .flatMap { (braintreeToken, dropInUiDataModel) ->
                braintreeKountService.generateBraintreeCustomFields(
                    braintreeToken.customerFields,
                    loyaltyService.getLoyaltyMember()?.let { member ->
                        object : LoggedInMember {
                            // Only the club and level names of the member are exposed; with no
                            // logged-in member, null is passed instead.
                            override val loyaltyClubName = member.clubName
                            override val loyaltyLevelName = member.memberLevelName
                        }
                    },
                    approvedPartialPaymentMethods
                ).map { dropInUiDataModel to it }
            }
            .doOnError { Timber.e(it) }
            .map { (dropInUiDataModel, customFields) ->
                val paymentMethodNonce = dropInUiDataModel.paymentMethodNonce
                    ?: throw IllegalStateException()
                // A null nonce has already thrown above and errored the Single; deviceData may be
                // null and is passed on as it is.
                val deviceData = dropInUiDataModel.deviceData

                // Customer details are read again here; if they are null, the names and email in
                // the token are null too.
                val customerData = customerService.getExistingDetails()
                // A later field with the same serverKey overwrites an earlier one, and an empty
                // list leaves the map empty, which becomes null in the token.
                val customFieldsMap = mutableMapOf<String, String>()
                for (field in customFields) {
                    customFieldsMap[field.serverKey] = field.result
                }

                val item = BrainTreePaymentToken(
                    nonce = paymentMethodNonce.nonce,
                    customerFirstName = customerData?.firstName,
                    customerLastName = customerData?.lastName,
                    customerEmail = customerData?.email,
                    memberId = loyaltyService.getLoyaltyMember()?.memberId,
                    customFields = customFieldsMap.ifEmpty { null },
                    deviceData = deviceData
                )
                // Gson writes the token using the annotated keys, and null fields are left out by
                // default.
                val json = Gson().toJson(item)
                // The JSON and the amount in cents form the partial payment that proceed emits.
                BraintreePartialPayment(json, amountToPayInCents.toInt())
            }
    }

    /**
     * Called on ON_DESTROY when this object is registered as a lifecycle observer; its body is
     * empty.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {

    }
}
