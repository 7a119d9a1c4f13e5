/*
 * Offers the logged-in member's loyalty points as a payment option, using the balance that
 * MemberBalanceUtils picks from the member's balance list. Points are converted to cents through
 * that balance's redemption rate. init shows the cents value in the option detail only when such a
 * balance exists. proceed emits a partial payment with the points, their cents value, and an
 * amount capped at what is owed. Each helper looks up the member and balance again, so values
 * reflect the member at call time.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.models.LoyaltyPointsPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlin.math.min

class LoyaltyPaymentOptionViewModel @Inject constructor(
    private val orderState: OrderState,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
    private val loyaltyService: LoyaltyService,
    private val stringResources: StringResources

) : PaymentOptionViewModel(
    stringResources.getString(R.string.loyalty_point_payment_heading),
    "loyalty",
    PaymentOptionType.LOYALTY_POINTS
), ILoyaltyPaymentOptionViewModel {

    init {
        if (MemberBalanceUtils.getPaymentMemberBalance(loyaltyService.getLoyaltyMember()?.balanceList) != null) {
            val formattedAmount =
                currencyDisplayFormatting.formatCurrency(
                    orderState.cinemaId,
                    getAvailableBalanceInCents())
            paymentOptionDetail.set(stringResources.getString(R.string.loyalty_card_payment_balance, formattedAmount))
        }
    }

    /**
     * For example, 500 points at a rate of 0.02 give round(500 × 0.02 × 100) = 1000 cents; a rate
     * of zero or below gives 0.
     */
    private fun getAvailableBalanceInCents() : Long {
        if (getRedemptionRate() > 0) {
            return Math.round(getAvailableBalanceInPoints() * getRedemptionRate() * 100)
        } else {
            return 0
        }
    }

    private fun getAvailableBalanceInPoints() : Double {
        val paymentBalance = MemberBalanceUtils.getPaymentMemberBalance(loyaltyService.getLoyaltyMember()?.balanceList)
        // A missing member or payment balance counts as 0 points.
        return paymentBalance?.pointsRemaining ?: 0.0
    }

    private fun getRedemptionRate() : Double {
        val paymentBalance = MemberBalanceUtils.getPaymentMemberBalance(loyaltyService.getLoyaltyMember()?.balanceList)
        // A null rate becomes 0.0, which makes the balance worth 0 cents.
        return paymentBalance?.redemptionRate?.toDouble() ?: 0.0
    }

    override fun proceed(
        approvedPartialPaymentMethods: Collection<PartialPayment>,
        amountToPayInCents: Long
    ): Single<PartialPayment> = Single.create { s: SingleEmitter<PartialPayment> ->
        val p = LoyaltyPointsPartialPayment()
        val member = loyaltyService.getLoyaltyMember()
        // Members without a card number are identified by their member id
        if (member?.cardNumber.isNullOrEmpty()) {
            // A null member also lands here, leaving MemberId null.
            p.MemberId = member?.memberId
        } else {
            p.LoyaltyCardNumber = member?.cardNumber
        }

        p.title = title
        // Records every available point, not only those covering the capped amount.
        p.loyaltyPointsAmount = getAvailableBalanceInPoints()
        p.loyaltyPointsAmountInCents = getAvailableBalanceInCents()
        // With 1000 cents of points available and 600 owed, the amount is 600; with 1500 owed it
        // is 1000.
        p.setAmountInCents(min(p.loyaltyPointsAmountInCents, amountToPayInCents).toInt())
        s.onSuccess(p)

    }

    override fun getUpdatedAvailability(amountInCents : Long): Boolean {
        return true
    }
}
