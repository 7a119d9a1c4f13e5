/*
 * Holds a gift card's number and PIN as one part of an order's payment. The Parcel constructor and
 * writeToParcel handle the base amount and title first and then the number and PIN, in the same
 * order, and CREATOR rebuilds an instance from that Parcel. toApiModel adds the card fields and
 * the SVS tender category to the base model, which carries the amount.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

/**
 * A payment from a gift card's balance; the server checks the balance again when it is charged.
 */
class GiftCardPartialPayment : PartialPayment {
    var GiftCardNumber: String? = null
    var GiftCardPIN: String? = null

    constructor() : super()

    /**
     * Reads in exactly the order writeToParcel writes: super reads the amount and title, then the
     * number and then the PIN are read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        GiftCardNumber = parcel.readString()
        GiftCardPIN = parcel.readString()
    }

    override fun getType() = PaymentOptionType.GIFT_CARD

    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        it.CardNumber = GiftCardNumber
        it.CardPin = GiftCardPIN
        // Gift cards go out under SVS, the same tender category as the loyalty card balance.
        it.PaymentTenderCategory = PaymentTenderCategory.SVS.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(GiftCardNumber)
        parcel.writeString(GiftCardPIN)
    }

    companion object CREATOR : Parcelable.Creator<GiftCardPartialPayment> {
        override fun createFromParcel(parcel: Parcel) = GiftCardPartialPayment(parcel)
        override fun newArray(size: Int): Array<GiftCardPartialPayment?> = arrayOfNulls(size)
    }
}
