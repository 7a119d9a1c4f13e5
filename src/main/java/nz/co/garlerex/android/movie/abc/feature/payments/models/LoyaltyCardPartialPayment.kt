/*
 * Pays part of an order from the balance on a loyalty card. The card number goes into the request
 * under the SVS tender category, and the base model supplies the amount. The balance is only
 * carried through the Parcel. The fields are parcelled after the base amount and title, and they
 * are read back in the same order.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

/**
 * A payment from the gift balance on the member's loyalty card, charged by the cinema server.
 */
class LoyaltyCardPartialPayment : PartialPayment {
    var LoyaltyCardNumber: String? = null
    /**
     * Kept in cents and parcelled, but toApiModel never sends it; only the base amount is charged.
     */
    var balanceInCents: Int = 0

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        LoyaltyCardNumber = parcel.readString()
        balanceInCents = parcel.readInt()
    }

    override fun getType() = PaymentOptionType.LOYALTY_GIFT_CARD

    /**
     * Only one loyalty card payment of this kind stays on the order, so a new one replaces it.
     */
    override fun isSingleUse() = true

    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        it.CardNumber = LoyaltyCardNumber
        it.PaymentTenderCategory = PaymentTenderCategory.SVS.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(LoyaltyCardNumber)
        parcel.writeInt(balanceInCents)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCardPartialPayment> {
        override fun createFromParcel(parcel: Parcel) = LoyaltyCardPartialPayment(parcel)
        override fun newArray(size: Int): Array<LoyaltyCardPartialPayment?> = arrayOfNulls(size)
    }
}
