package nz.co.garlerex.android.framework.service.requests

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.KeyValuePair

/**
 * Starts paying the order through an external provider (POST RESTTicketing.svc/order/startexternalpayment).
 */
class StartExternalPaymentRequest(
    @SerializedName("UserSessionId") var userSessionId: String? = null,
    @SerializedName("ExternalPaymentInfo") var paymentInfo: ExternalPaymentInfo? = null
) : BaseRequest() {

    /**
     * What the payment is and where the provider sends the customer back to. Each payment option
     * fills the fields its provider needs.
     */
    data class ExternalPaymentInfo(
        @SerializedName("PaymentType") val paymentType: String? = null,
        @SerializedName("Provider") val provider: String? = null,
        @SerializedName("ReturnUrlTemplate") val returnUrlTemplate: String? = null,
        @SerializedName("ReturnLink") val returnLink: String? = null,
        @SerializedName("RemotePaymentRequired") val remotePaymentRequired: Boolean? = null,
        @SerializedName("ShouldDelayRefund") val shouldDelayRefund: Boolean? = null,
        @SerializedName("UsePartialPayments") val usePartialPayments: Boolean? = null,
        @SerializedName("ProviderSpecificParameters") val providerSpecificParameters: List<KeyValuePair>? = null
    )
}
