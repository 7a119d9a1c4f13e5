/*
 * Describes a partial payment made with points. It carries an access token and a member id on top
 * of the amount held by the base class. It can be written to a Parcel and rebuilt from one.
 * toApiModel extends the base request model with card, tender category and connector fields.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import android.os.Parcel
import android.os.Parcelable

import nz.co.garlerex.android.framework.service.KeyValuePair
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentTenderCategory
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType

import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPaymentApiModel

class QantasPointsPartialPayment : PartialPayment {

    private val accessToken: String
    private val memberId: String

    /**
     * Reads in the same order writeToParcel writes: base fields first, then the token, then the
     * member id. A null string becomes empty.
     */
    constructor(parcel: Parcel) : super(parcel) {
        accessToken = parcel.readString() ?: ""
        memberId = parcel.readString() ?: ""
    }

    constructor(
            accessToken: String,
            memberId: String,
            value: Int
    ) : super(value) {
        this.accessToken = accessToken
        this.memberId = memberId
    }

    override fun getType(): PaymentOptionType{
        return PaymentOptionType.QANTAS_POINTS
    }

    /**
     * Starts from the base model, then sets the card type to QFF and the card number to the member
     * id. The gateway parameter reuses CardType, so it also carries QFF. Assigning the connector
     * list replaces whatever list the base model held.
     */
    override fun toApiModel(): PartialPaymentApiModel {
        val apiModel = super.toApiModel()

        apiModel.CardType = "QFF"
        apiModel.CardNumber = memberId
        apiModel.PaymentTenderCategory = PaymentTenderCategory.SVS.toString()
        apiModel.PaymentConnectorParameters = listOf(
                KeyValuePair(PartialPayment.PAYMENT_CONNECTOR_ACCESS_TOKEN_KEY, accessToken),
                KeyValuePair(PartialPayment.PAYMENT_CONNECTOR_PAY_GATEWAY_KEY, apiModel.CardType))
        return apiModel
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(accessToken)
        parcel.writeString(memberId)
    }

    companion object CREATOR : Parcelable.Creator<QantasPointsPartialPayment> {
        override fun createFromParcel(parcel: Parcel): QantasPointsPartialPayment {
            return QantasPointsPartialPayment(parcel)
        }

        override fun newArray(size: Int): Array<QantasPointsPartialPayment?> {
            return arrayOfNulls(size)
        }
    }
}
