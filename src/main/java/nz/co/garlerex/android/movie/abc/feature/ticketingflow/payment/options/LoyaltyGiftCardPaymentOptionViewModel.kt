/*
 * Offers the logged-in loyalty member's stored gift card balance as a payment option. When a
 * member exists at construction, the balance is shown as formatted currency in the option detail.
 * proceed reads the member again when subscribed and emits a partial payment carrying the balance
 * and an amount capped at what is owed. getUpdatedAvailability returns true for any amount.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.models.LoyaltyCardPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlin.math.min

class LoyaltyGiftCardPaymentOptionViewModel @Inject constructor(
    private val orderState: OrderState,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
    private val loyaltyService: LoyaltyService,
    private val stringResources: StringResources
) : PaymentOptionViewModel(
    stringResources.getString(R.string.loyalty_card_payment_heading),
    "loyaltyGiftCard",
    PaymentOptionType.LOYALTY_GIFT_CARD
), ILoyaltyGiftCardPaymentOptionViewModel {

    init {
        loyaltyService.getLoyaltyMember()?.apply {
            val formattedAmount =
                currencyDisplayFormatting.formatCurrency(orderState.cinemaId, Math.round(giftCardBalance * 100))
            paymentOptionDetail.set(stringResources.getString(R.string.loyalty_card_payment_balance, formattedAmount))
        }
    }

    override fun proceed(
        approvedPartialPaymentMethods: Collection<PartialPayment>,
        amountToPayInCents: Long
    ): Single<PartialPayment> = Single.create { s: SingleEmitter<PartialPayment> ->
        val p = LoyaltyCardPartialPayment()
        val member = loyaltyService.getLoyaltyMember()
        p.LoyaltyCardNumber = member?.cardNumber
        // With no member this is 0, and fractional cents are truncated here, whereas init rounds.
        p.balanceInCents = ((member?.giftCardBalance ?: 0.0) * 100).toInt()
        // A balance of 1250 against 2000 owed gives 1250; against 900 owed it gives 900.
        p.amountInCents = min(p.balanceInCents, amountToPayInCents.toInt())
        p.title = title
        s.onSuccess(p)
    }

    override fun getUpdatedAvailability(amountInCents : Long): Boolean {
        return true
    }
}
