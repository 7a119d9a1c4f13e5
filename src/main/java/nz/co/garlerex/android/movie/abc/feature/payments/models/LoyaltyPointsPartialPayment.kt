/*
 * Pays part of an order with loyalty points. toApiModel sends the member id and the card number
 * together under the LOYALTY tender category, and the base model supplies the amount. The points
 * amount, as a Double and in cents, is written to and read from the Parcel after the base amount
 * and title, in matching order.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

/**
 * A payment with the member's loyalty points, paid through the cinema server, which checks the
 * balance. The member is known by card number, or by member id when there is no card.
 */
class LoyaltyPointsPartialPayment : PartialPayment {
    var MemberId: String? = null
    var LoyaltyCardNumber: String? = null
    /**
     * Neither points field reaches the request; the charged value is always the base
     * amountInCents.
     */
    var loyaltyPointsAmount: Double = 0.0
    var loyaltyPointsAmountInCents: Long = 0

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        MemberId = parcel.readString()
        LoyaltyCardNumber = parcel.readString()
        loyaltyPointsAmount = parcel.readDouble()
        loyaltyPointsAmountInCents = parcel.readLong()
    }

    override fun getType() = PaymentOptionType.LOYALTY_POINTS

    /**
     * Only one points payment of this kind stays on the order, so a new one replaces it.
     */
    override fun isSingleUse() = true

    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        // Both the id and the card number are copied as they stand, and either may be null.
        it.MemberId = MemberId
        it.CardNumber = LoyaltyCardNumber
        it.PaymentTenderCategory = PaymentTenderCategory.LOYALTY.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(MemberId)
        parcel.writeString(LoyaltyCardNumber)
        parcel.writeDouble(loyaltyPointsAmount)
        parcel.writeLong(loyaltyPointsAmountInCents)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyPointsPartialPayment> {
        override fun createFromParcel(parcel: Parcel) = LoyaltyPointsPartialPayment(parcel)
        override fun newArray(size: Int): Array<LoyaltyPointsPartialPayment?> = arrayOfNulls(size)
    }
}
