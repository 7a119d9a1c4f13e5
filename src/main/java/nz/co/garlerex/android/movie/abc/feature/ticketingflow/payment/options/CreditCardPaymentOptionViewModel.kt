package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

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

import unnamed.cb2
import unnamed.fb2
import unnamed.fg2
import unnamed.on2
import unnamed.rf2
import unnamed.sl2
import unnamed.ze2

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

    override var saveDetails = false
    override val card: ObservableField<cb2> = ObservableField<cb2>()

    override val cardHolder = ObservableField<String>()
    override val brand = ObservableField(BRAND_UNKNOWN)
    override val brandTintColor = ObservableField(colorResources.getColor(R.color.accent))
    override val brandIconResId = ObservableField(DEFAULT_ICON_RES_ID)
    override val saveDetailsAllowed = true
    override val zipCode = ObservableField<String>()

    init {
        brand.toRx().I(rf2 {
            brandTintColor.set(if (it == BRAND_UNKNOWN) colorResources.getColor(R.color.accent) else Color.TRANSPARENT)
            brandIconResId.set(CardInputView.v[it] ?: DEFAULT_ICON_RES_ID)
        }, fg2.e, fg2.c, fg2.d)

        card.toRx().I(rf2 {
            val cardWrapper = card.get()
            brand.set(cardWrapper?.b() ?: BRAND_UNKNOWN)
            validatePaymentInfo()
        }, fg2.e, fg2.c, fg2.d)

        cardHolder.toRx().I(rf2 { validatePaymentInfo() }, fg2.e, fg2.c, fg2.d)
        zipCode.toRx().I(rf2 { validatePaymentInfo() }, fg2.e, fg2.c, fg2.d)

        // Replace card with previously saved data if there is any
        if (hasSavedCreditCard) {
            card.set(
                cb2(
                    userCreditCardSettings.cardNumber.orEmpty(),
                    userCreditCardSettings.cardExpiryMonth?.asInt,
                    userCreditCardSettings.cardExpiryYear.asInt,
                    ""
                )
            )
            brand.set(card.get()?.b() ?: BRAND_UNKNOWN)

            cardHolder.set(userCreditCardSettings.cardHolderName.orEmpty())

            saveDetails = true
        }
    }

    private val String?.asInt: Int
        get() = try {
            this?.toInt() ?: 0
        } catch (e: Throwable) {
            0
        }

    private val hasSavedCreditCard: Boolean
        get() = (!loyaltyService.isMemberLoggedIn || !loyaltySettings.cardWalletEnabled) &&
                userCreditCardSettings.haveSavedCard()

    private val saveToCardWalletEnabled: Boolean
        get() = loyaltySettings.loyaltyEnabled && loyaltySettings.cardWalletEnabled &&
                loyaltyService.isMemberLoggedIn

    private fun saveLocally() {
        userCreditCardSettings.cardHolderName = cardHolder.get()?.trim()

        val cardWrapper = card.get()

        cardWrapper?.let {
            userCreditCardSettings.cardNumber = cardWrapper.a
            userCreditCardSettings.cardExpiryMonth = cardWrapper.c?.toString() ?: ""
            userCreditCardSettings.cardExpiryYear = cardWrapper.d?.toString() ?: ""
        }
    }

    override val isZipRequired: Boolean
        get() = ticketingSettings.zipCodeRequired

    override fun postPaymentSucceed() {
        if (saveDetails) {
            if (saveToCardWalletEnabled) {
                paymentService.getLoyaltyCardWallet(false)
            } else {
                saveLocally()
            }
        } else if (hasSavedCreditCard) {
            if (userCreditCardSettings.cardNumber == card.get()?.a) {
                userCreditCardSettings.clear()
            }
        }
    }

    override fun proceed(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): ze2<PartialPayment> {
        return sl2 {
            CreditCardPartialPayment(amountToPayInCents.toInt()).apply {
                card.get()?.let {
                    NameOnCard = cardHolder.get()?.trim()
                    CardCVC = it.b
                    CardExpiryMonth = it.c.toString()
                    CardExpiryYear = it.d.toString()
                    CardNumber = it.a
                    SaveCardToWallet = if (saveToCardWalletEnabled) saveDetails else false
                    CustomerZipCode = if (isZipRequired) zipCode.get() else null
                }
            }
        }
    }

    override fun scan() {
        on2.d(
            navigationController.showCreditCardScanner(),
            {},
            { card.set(it) }
        )
    }

    override fun validatePaymentInfo() {
        val cardWrapper = card.get()

        val cardValid = cardWrapper != null &&
                (if (cardWrapper.b == null)
                    fb2.b(cardWrapper.a) &&
                            cardWrapper.d()
                else
                    fb2.b(cardWrapper.a) &&
                            cardWrapper.d() &&
                            cardWrapper.c()) &&
                cardWrapper.c()

        val cardHolderValid = !cardHolder.get().isNullOrBlank()
        val zipCodeValid = if (isZipRequired) !zipCode.get().isNullOrBlank() else true

        paymentInfoIsValid.onNext(cardValid && cardHolderValid && zipCodeValid)
    }

    override fun getUpdatedAvailability(value: Long): Boolean = true

    companion object {

        private const val BRAND_UNKNOWN = "Unknown"

        private val DEFAULT_ICON_RES_ID = CardInputView.v[BRAND_UNKNOWN]
    }
}
