/*
 * Flat request model for one partial payment. A PartialPayment subclass fills only the fields that
 * apply to it, and the others stay null, false or 0.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models

import nz.co.garlerex.android.framework.service.KeyValuePair

/**
 * A partial payment as the payment request sends it.
 */
class PartialPaymentApiModel {
    /**
     * Set from PartialPayment.amountInCents for every kind of payment.
     */
    var PaymentValueCents: Int = 0
    var CardNumber: String? = null
    var CardType: String? = null
    var CardExpiryMonth: String? = null
    var CardExpiryYear: String? = null
    var CardCVC: String? = null
    var CardPin: String? = null
    var NameOnCard: String? = null
    var MemberId: String? = null
    var SaveCardToWallet: Boolean = false
    var PaymentToken: String? = null
    var PaymentTokenType: String? = null
    var WalletAccessToken: String? = null
    var PaymentSystemId: String? = null
    var PaymentTenderCategory: String? = null
    var PaymentConnectorParameters: List<KeyValuePair>? = null
}
