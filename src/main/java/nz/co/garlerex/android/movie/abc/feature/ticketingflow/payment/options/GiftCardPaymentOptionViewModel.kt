/*
 * Lets the user pay some or all of the order with a gift card identified by a card number and,
 * when settings show it, a PIN. Edits to either field rerun validatePaymentInfo through
 * subscriptions made in init, which pushes the input's validity to paymentInfoIsValid. proceed
 * rejects a card already among the approved partial payments, fetches its balance, and emits a
 * partial payment capped at the amount still owed. A successful proceed clears both fields, and
 * scan fills the card number from the barcode scanner.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.giftcard.GiftCardService
import nz.co.garlerex.android.movie.abc.feature.payments.errors.AlreadyAddedGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.GiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.errors.UnknownGiftCardException
import nz.co.garlerex.android.movie.abc.feature.payments.models.GiftCardPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.utils.toRx
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import kotlin.math.min

class GiftCardPaymentOptionViewModel @Inject constructor(
    private val paymentSettings: PaymentSettings,
    stringResources: StringResources,
    private val navigationController: NavigationController,
    private val giftCardService: GiftCardService
) : PaymentOptionViewModel(
    stringResources.getString(R.string.payment_gift_card_heading),
    "giftCard",
    PaymentOptionType.GIFT_CARD
), IGiftCardPaymentOptionViewModel {

    /**
     * Starts from the PIN-visibility setting but is a var; validation and createPartialPayment
     * read this value, not the setting.
     */
    override var pinRequired: Boolean = paymentSettings.isGiftCardPinVisible
    override val supportsMultipleUse = paymentSettings.isMultipleGiftCardPaymentsAllowed
    /**
     * cardNumber starts as an empty string while pin starts as null; validation treats both null
     * and empty as missing.
     */
    override val cardNumber = ObservableField<String>("")
    override val pin = ObservableField<String>()

    init {
        // Each set on either field, clear included, triggers a fresh validity check.
        cardNumber.toRx().subscribe { validatePaymentInfo() }
        pin.toRx().subscribe { validatePaymentInfo() }
    }

    override fun clear() {
        cardNumber.set("")
        pin.set("")
    }

    override fun proceed (
        approvedPartialPaymentMethods: Collection<PartialPayment>,
        amountToPayInCents: Long
    ): Single<PartialPayment> {
        // Only a null number takes the error branch; a blank number trims to an empty string and
        // still goes on to the balance lookup.
        val giftCardNumber = cardNumber.get()?.trim()
        return if (giftCardNumber != null) {
            // Reads the setting directly, not pinRequired, when deciding whether to send a PIN to
            // the balance lookup.
            val cardPin = if (paymentSettings.isGiftCardPinVisible) pin.get()?.trim() else null

            // The duplicate check runs at subscription, and the balance lookup starts only if it
            // completes. Lookup errors other than GiftCardException become
            // UnknownGiftCardException. The amount is capped at what is owed: a 3000 balance
            // against 4500 owed gives 3000, and an 8000 balance gives 4500.
            Completable.create({ e ->
                // A card can only be used once per order
                val alreadyAdded = approvedPartialPaymentMethods.firstOrNull {
                    // Exact, case-sensitive match against the trimmed number entered.
                    it is GiftCardPartialPayment && (it as? GiftCardPartialPayment)?.GiftCardNumber.equals(giftCardNumber)
                }

                if (alreadyAdded == null) {
                    e.onComplete()
                } else {
                    e.onError(AlreadyAddedGiftCardException(giftCardNumber))
                }
            }).andThen(giftCardService.getBalance(giftCardNumber, cardPin)
                .onErrorResumeNext { t: Throwable ->
                    if (t is GiftCardException) Single.error(t)
                    else Single.error(UnknownGiftCardException(giftCardNumber))
                }
                .map { balance -> createPartialPayment(giftCardNumber, min(balance.balanceInCents, amountToPayInCents)) })
                .doOnSuccess { clear() }
        } else {
            Single.error(UnknownGiftCardException("null"))
        }
    }

    /**
     * Scanner errors are ignored, and a null scan result empties the card number.
     */
    override fun scan() {
        navigationController.showBarcodeScanner().subscribeBy(
            onError = {},
            onSuccess = { cardNumber.set(it ?: "") }
        )
    }

    /**
     * With pinRequired true, number "1234" and pin "" give false; entering any pin makes it true.
     */
    override fun validatePaymentInfo() {
        val fulfilledRequirements = !cardNumber.get().isNullOrEmpty()
                && (!pinRequired || !pin.get().isNullOrEmpty())

        paymentInfoIsValid.onNext(fulfilledRequirements)
    }
    /**
     * The gift card option stays available whatever the order total.
     */
    override fun getUpdatedAvailability(amountInCents : Long): Boolean {
        return true
    }

    private fun createPartialPayment(cardNumber: String, amountInCents: Long = 0) : PartialPayment {
        val p = GiftCardPartialPayment()
        // A number longer than four characters, such as 1234567890, makes the title "<heading>
        // (**** 7890)"; four or fewer characters add no suffix.
        val lastFour = if (cardNumber.length > 4) cardNumber.substring(cardNumber.length - 4) else null
        // The Long cents value is narrowed to Int here.
        p.amountInCents = amountInCents.toInt()
        p.GiftCardNumber = cardNumber
        // Stores the PIN as typed, untrimmed, and only when pinRequired is true.
        p.GiftCardPIN = if (pinRequired) pin.get() else null
        p.title = "$title${lastFour?.let { " (**** $it)" } ?: ""}"
        return p
    }
}
