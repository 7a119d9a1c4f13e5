/*
 * A parcelable partial payment that carries the Braintree token on top of the amount
 * PartialPayment holds. The parcel constructor must read in the order writeToParcel writes: the
 * super fields first, then paymentToken. toApiModel adds the token, its type and the credit tender
 * category to the base model.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

/**
 * A card payment made in Braintree's drop-in screen: the server charges the nonce, sent with the
 * customer's details and fraud fields as a JSON token.
 */
class BraintreePartialPayment : PartialPayment {
    val paymentToken: String

    constructor(paymentToken: String, amountInCents: Int) : super(amountInCents) {
        this.paymentToken = paymentToken
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A null string in the parcel becomes an empty one, so paymentToken is never null.
        paymentToken = parcel.readString().orEmpty()
    }

    override fun getType() = PaymentOptionType.BRAINTREE

    override fun isSingleUse() = true

    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        it.PaymentToken = paymentToken
        it.PaymentTokenType = PAYMENT_TOKEN_TYPE
        it.PaymentTenderCategory = PaymentTenderCategory.CREDIT.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(paymentToken)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<BraintreePartialPayment> {
        private const val PAYMENT_TOKEN_TYPE = "Braintree"
        override fun createFromParcel(parcel: Parcel) = BraintreePartialPayment(parcel)
        override fun newArray(size: Int): Array<BraintreePartialPayment?> = arrayOfNulls(size)
    }
}
