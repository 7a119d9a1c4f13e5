/*
 * Gift card details with a result code, card number, expiry time and balance in cents.
 */
package nz.co.garlerex.android.framework.service.responses

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import org.joda.time.DateTime

data class GiftCard (
    @SerializedName("responseCode")
    val responseCode: ResultCode,

    @SerializedName("cardNumber")
    val number: String?,

    @SerializedName("cardExpiry")
    val expiry: DateTime?,

    @SerializedName("balanceInCents")
    val balanceInCents: Long): IResponse {

    /**
     * Uses the responseCode field, which is declared non-null, as the IResponse result.
     */
    override val result get() = responseCode
}
