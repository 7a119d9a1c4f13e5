/*
 * Backs the credit or debit card payment option by keeping the card, holder name and zip code in
 * observable fields and pushing their combined validity to paymentInfoIsValid. A card change sets
 * the brand, and a brand change sets the icon and tint. Construction may prefill a locally saved
 * card. proceed builds the partial payment from the current fields. After payment,
 * postPaymentSucceed fetches the loyalty card wallet, saves the card locally, or clears the saved
 * card.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import io.reactivex.rxkotlin.subscribeBy
import android.graphics.Color

import androidx.databinding.ObservableField

import com.google.inject.Inject
import com.stripe.android.view.CardInputView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserCreditCardSettings
import nz.co.garlerex.android.movie.abc.feature.application.ColorResources
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.utils.toRx

import com.stripe.android.model.Card
import io.reactivex.functions.Consumer
import io.reactivex.Single

class CreditCardPaymentOptionViewModel @Inject constructor(
    private val colorResources: ColorResources,
    private val loyaltyService: LoyaltyService,
    private val loyaltySettings: LoyaltySettings,
    private val navigationController: NavigationController,
    private val paymentService: PaymentService,
    private val ticketingSettings: TicketingSettings,
    private val userCreditCardSettings: UserCreditCardSettings,
    stringResources: StringResources
) : PaymentOptionViewModel(
    stringResources.getString(R.string.credit_card_payment_heading),
    "newCredit",
    PaymentOptionType.CREDIT_DEBIT
), ICreditCardPaymentOptionViewModel {

    /**
     * Set true when a saved card is prefilled, and read by both proceed and postPaymentSucceed to
     * decide where the card is stored.
     */
    override var saveDetails = false
    override val card: ObservableField<Card> = ObservableField<Card>()

    override val cardHolder = ObservableField<String>()
    override val brand = ObservableField(BRAND_UNKNOWN)
    override val brandTintColor = ObservableField(colorResources.getColor(R.color.accent))
    override val brandIconResId = ObservableField(DEFAULT_ICON_RES_ID)
    override val saveDetailsAllowed = true
    override val zipCode = ObservableField<String>()

    init {
        brand.toRx().subscribe(Consumer {
            // An unknown brand gets the accent tint, while a recognised brand gets a transparent
            // tint.
            brandTintColor.set(if (it == BRAND_UNKNOWN) colorResources.getColor(R.color.accent) else Color.TRANSPARENT)
            // Brands missing from CardInputView.brandIcons fall back to the Unknown icon.
            brandIconResId.set(CardInputView.brandIcons[it] ?: DEFAULT_ICON_RES_ID)
        })

        // Listeners are registered before the prefill below, so that setting the saved values can
        // reach them.
        card.toRx().subscribe(Consumer {
            val cardWrapper = card.get()
            // A cleared card resets the brand to Unknown.
            brand.set(cardWrapper?.brand ?: BRAND_UNKNOWN)
            validatePaymentInfo()
        })

        cardHolder.toRx().subscribe(Consumer { validatePaymentInfo() })
        zipCode.toRx().subscribe(Consumer { validatePaymentInfo() })

        // Replace card with previously saved data if there is any
        if (hasSavedCreditCard) {
            // A missing month stays null through the safe call, but a missing or unparsable year
            // becomes 0. For example, month "07" gives 7 and year "x" gives 0.
            card.set(
                Card(
                    userCreditCardSettings.cardNumber.orEmpty(),
                    userCreditCardSettings.cardExpiryMonth?.asInt,
                    userCreditCardSettings.cardExpiryYear.asInt,
                    ""
                )
            )
            brand.set(card.get()?.brand ?: BRAND_UNKNOWN)

            cardHolder.set(userCreditCardSettings.cardHolderName.orEmpty())

            saveDetails = true
        }
    }

    /**
     * Parses to Int and turns null or unparsable text into 0. For example, "12" gives 12 and "1a"
     * gives 0.
     */
    private val String?.asInt: Int
        get() = try {
            this?.toInt() ?: 0
        } catch (e: Throwable) {
            0
        }

    /**
     * A local card counts only when the loyalty wallet path is off, meaning no member is logged in
     * or the wallet is disabled.
     */
    private val hasSavedCreditCard: Boolean
        get() = (!loyaltyService.isMemberLoggedIn() || !loyaltySettings.cardWalletEnabled) &&
                userCreditCardSettings.haveSavedCard()

    /**
     * Unlike hasSavedCreditCard, this also needs loyaltyEnabled. So with loyalty disabled, a
     * member logged in and the wallet enabled, both are false.
     */
    private val saveToCardWalletEnabled: Boolean
        get() = loyaltySettings.loyaltyEnabled && loyaltySettings.cardWalletEnabled &&
                loyaltyService.isMemberLoggedIn()

    private fun saveLocally() {
        // The name is trimmed, and a null name is stored as null.
        userCreditCardSettings.cardHolderName = cardHolder.get()?.trim()

        val cardWrapper = card.get()

        cardWrapper?.let {
            userCreditCardSettings.cardNumber = cardWrapper.number
            // A null expiry is stored as "", which asInt later reads back as 0.
            userCreditCardSettings.cardExpiryMonth = cardWrapper.expMonth?.toString() ?: ""
            userCreditCardSettings.cardExpiryYear = cardWrapper.expYear?.toString() ?: ""
        }
    }

    override val isZipRequired: Boolean
        get() = ticketingSettings.zipCodeRequired

    /**
     * If details are not being saved but the paid card matches the saved number, the saved card is
     * wiped; a different card leaves it in place.
     */
    override fun postPaymentSucceed() {
        if (saveDetails) {
            if (saveToCardWalletEnabled) {
                paymentService.getLoyaltyCardWallet(false)
            } else {
                saveLocally()
            }
        } else if (hasSavedCreditCard) {
            if (userCreditCardSettings.cardNumber == card.get()?.number) {
                userCreditCardSettings.clear()
            }
        }
    }

    /**
     * The amount is narrowed to Int cents. The fields are read when the Single is subscribed, not
     * when proceed is called.
     */
    override fun proceed(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<PartialPayment> {
        return Single.fromCallable {
            CreditCardPartialPayment(amountToPayInCents.toInt()).apply {
                // With no card, the payment carries only the amount.
                card.get()?.let {
                    NameOnCard = cardHolder.get()?.trim()
                    CardCVC = it.cvc
                    CardExpiryMonth = it.expMonth.toString()
                    CardExpiryYear = it.expYear.toString()
                    CardNumber = it.number
                    // The wallet flag is sent only when the loyalty wallet path is active.
                    SaveCardToWallet = if (saveToCardWalletEnabled) saveDetails else false
                    // The zip code is sent only when the settings require it, and null otherwise.
                    CustomerZipCode = if (isZipRequired) zipCode.get() else null
                }
            }
        }
    }

    override fun scan() {
        // Scanner errors are ignored, and a scanned card goes through the card listener, which
        // sets the brand and revalidates.
        navigationController.showCreditCardScanner().subscribeBy(onError = {}, onSuccess = { card.set(it) })
    }

    override fun validatePaymentInfo() {
        val cardWrapper = card.get()

        // Both card checks and the CVC check must pass. A null card fails at once.
        val cardValid = cardWrapper != null &&
                cardWrapper.validateCard() &&
                cardWrapper.validateCVC()

        val cardHolderValid = !cardHolder.get().isNullOrBlank()
        // The zip code is ignored unless the settings require it.
        val zipCodeValid = if (isZipRequired) !zipCode.get().isNullOrBlank() else true

        paymentInfoIsValid.onNext(cardValid && cardHolderValid && zipCodeValid)
    }

    /**
     * The option stays available for any amount.
     */
    override fun getUpdatedAvailability(value: Long): Boolean = true

    companion object {

        private const val BRAND_UNKNOWN = "Unknown"

        /**
         * This is 0 when CardInputView.brandIcons has no icon for Unknown.
         */
        private val DEFAULT_ICON_RES_ID: Int = CardInputView.brandIcons[BRAND_UNKNOWN] ?: 0
    }
}
