/*
 * Pays part of an order with a saved card from the member's wallet, which the server knows by its
 * token. The amount is passed to the base class when the payment is built. The card is flattened
 * into four strings in the Parcel and rebuilt as a SavedCreditCard when it is read. toApiModel
 * sends the token, the masked number and the card type under the CREDIT tender category.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType
import nz.co.garlerex.android.movie.abc.models.WalletCard

/**
 * A payment by a card of the member's card wallet, known to the server by its token.
 */
class WalletCardPartialPayment : PartialPayment {
    /**
     * Fixed at construction, so the card cannot change after the payment is made.
     */
    val walletCard: WalletCard

    constructor(walletCard: WalletCard, amountInCents: Int) : super(amountInCents) {
        this.walletCard = walletCard
    }

    /**
     * The four strings are read in the order writeToParcel writes them: token, masked number,
     * expiry date, card type. The card's own type is not parcelled and is always restored as
     * SavedCreditCard.
     */
    constructor(parcel: Parcel) : super(parcel) {
        walletCard = WalletCard(WalletCard.WalletCardType.SavedCreditCard, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
    }

    override fun getType() = PaymentOptionType.SAVED_CARD

    /**
     * Only one wallet card payment stays on the order, so choosing another card replaces it.
     */
    override fun isSingleUse() = true

    override fun toApiModel(): PartialPaymentApiModel = super.toApiModel().also {
        // The request holds the token and the masked number, never a full card number. The expiry
        // date is parcelled but not sent.
        it.WalletAccessToken = walletCard.token
        it.CardNumber = walletCard.maskedCardNumber
        it.CardType = walletCard.cardType
        it.PaymentTenderCategory = PaymentTenderCategory.CREDIT.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(walletCard.token)
        parcel.writeString(walletCard.maskedCardNumber)
        parcel.writeString(walletCard.expiryDate)
        parcel.writeString(walletCard.cardType)
    }

    companion object CREATOR : Parcelable.Creator<WalletCardPartialPayment> {
        override fun createFromParcel(parcel: Parcel) = WalletCardPartialPayment(parcel)
        override fun newArray(size: Int): Array<WalletCardPartialPayment?> = arrayOfNulls(size)
    }
}
