/*
 * Adds typed card details to PartialPayment's amount, carries them across a Parcel and copies them
 * into the API model with the credit tender category. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them. A new field must be added at the same position in
 * both methods, or every later field is read wrong.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

/**
 * A payment by a card typed in (or scanned); the order takes one card.
 */
class CreditCardPartialPayment : PartialPayment {
    var NameOnCard: String? = null
    var CardNumber: String? = null
    var CardCVC: String? = null
    var CardExpiryMonth: String? = null
    var CardExpiryYear: String? = null
    /**
     * Copied into the API model as SaveCardToWallet; false unless set.
     */
    var SaveCardToWallet: Boolean = false
    var CustomerZipCode: String? = null

    /**
     * The card fields start null until they are set.
     */
    constructor(amountInCents: Int) : super(amountInCents)

    constructor(parcel: Parcel) : super(parcel) {
        NameOnCard = parcel.readString()
        CardNumber = parcel.readString()
        CardCVC = parcel.readString()
        CardExpiryMonth = parcel.readString()
        CardExpiryYear = parcel.readString()
        // The boolean travels as an int: 1 means true, and any other value reads as false.
        SaveCardToWallet = parcel.readInt() == 1
        CustomerZipCode = parcel.readString()
    }

    override fun getType() = PaymentOptionType.CREDIT_DEBIT

    override fun isSingleUse() = true

    /**
     * The base model is filled first, then the card fields and the credit tender category are set
     * on it.
     */
    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        it.CardNumber = CardNumber
        it.CardCVC = CardCVC
        it.CardExpiryMonth = CardExpiryMonth
        it.CardExpiryYear = CardExpiryYear
        it.NameOnCard = NameOnCard
        it.SaveCardToWallet = SaveCardToWallet
        it.PaymentTenderCategory = PaymentTenderCategory.CREDIT.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(NameOnCard)
        parcel.writeString(CardNumber)
        parcel.writeString(CardCVC)
        parcel.writeString(CardExpiryMonth)
        parcel.writeString(CardExpiryYear)
        // Written as 1 or 0 to match the read in the parcel constructor.
        parcel.writeInt(if (SaveCardToWallet) 1 else 0)
        parcel.writeString(CustomerZipCode)
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up to rebuild the
     * payment from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CreditCardPartialPayment> {
        override fun createFromParcel(parcel: Parcel) = CreditCardPartialPayment(parcel)
        override fun newArray(size: Int): Array<CreditCardPartialPayment?> = arrayOfNulls(size)
    }
}
