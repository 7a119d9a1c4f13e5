package nz.co.garlerex.android.movie.abc.feature.payments.models

import nz.co.garlerex.android.framework.service.KeyValuePair

/**
 * A partial payment as the payment request sends it.
 */
class PartialPaymentApiModel {
    var PaymentValueCents: Int = 0
    var CardNumber: String? = null
    var CardType: String? = null
    var PaymentTenderCategory: String? = null
    var PaymentConnectorParameters: List<KeyValuePair>? = null
}
