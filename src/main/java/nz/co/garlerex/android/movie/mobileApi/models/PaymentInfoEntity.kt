/*
 * Holds the details of one payment, including card, token, wallet and outcome fields, as a mutable
 * record, with short status code strings declared in its companion.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Every property has a default, so an instance can be built with no arguments and filled in later;
 * money amounts are whole cents held as Int, starting at 0.
 */
data class PaymentInfoEntity(

        var bankReference: String? = null,
        var bankTransactionNumber: String? = null,
        var billFullOutstandingAmount: Boolean = false,
        var billingValueCents: Int = 0,
        var cardBalance: Int = 0,
        var cardCVC: String? = null,
        var cardExpiryMonth: String? = null,
        var cardExpiryYear: String? = null,
        var cardHash: String? = null,
        var cardIssueNumber: String? = null,
        var cardNumber: String? = null,
        var cardType: String? = null,
        var cardValidFromMonth: String? = null,
        var cardValidFromYear: String? = null,
        var memberId: String? = null,
        var paymentErrorCode: String? = null,
        var paymentErrorDescription: String? = null,
        var paymentToken: String? = null,
        var paymentTokenType: String? = null,
        var refundPaymentMethod: String? = null,
        var paymentConnectorParameters: MutableList<NameValuePair>? = null,
        var paymentStatus: String? = null,
        var paymentSystemId: String? = null,
        var paymentTenderCategory: String? = null,
        var paymentValueCents: Int = 0,
        var saveCardToWallet: Boolean = false,
        var useAsBookingRef: Boolean = false,
        var walletAccessToken: String? = null
) {
    /**
     * These are plain String vals, not const, so each is read through the companion at run time;
     * nothing in this class checks paymentStatus against them.
     */
    companion object {
        val NOT_REQUIRED = "NA"
        val PAID = "P"
        val VOID = "V"
        val DECLINED = "D"
        val VOID_FAILED = "VF"
        val FAILED = "F"
        val PAID_AND_MAJIC = "VSS"
    }
}
