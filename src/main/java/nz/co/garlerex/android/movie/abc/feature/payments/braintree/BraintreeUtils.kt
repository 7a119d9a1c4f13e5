/*
 * Decides from a version string whether 3-D Secure is needed, and builds a version 2 3-D Secure
 * request from a customer's email, names and phone digits.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.models.ThreeDSecurePostalAddress
import com.braintreepayments.api.models.ThreeDSecureRequest
import nz.co.garlerex.android.movie.abc.models.Customer

object BraintreeUtils {

    /**
     * Only the exact text "2" returns true, so "2.0", "1" or an empty string all return false.
     */
    fun isThreeDSecureRequired(threeDSecureVersion: String): Boolean =
        threeDSecureVersion == "2"

    fun createThreeDSecureRequest(customer: Customer?): ThreeDSecureRequest {
        // Keep only the digits of the phone number
        val phoneNumber = (customer?.phone ?: "")
            .filter { it.isDigit() }

        // A null customer or missing names become empty strings, so the request always gets a
        // built address.
        val billingAddress = ThreeDSecurePostalAddress()
            .givenName(customer?.firstName ?: "")
            .surname(customer?.lastName ?: "")
            .phoneNumber(phoneNumber)

        // The same address object is used again below as the billing address.
        val additionalInformation = ThreeDSecureAdditionalInformation()
            .shippingAddress(billingAddress)

        return ThreeDSecureRequest()
            .email(customer?.email ?: "")
            .billingAddress(billingAddress)
            .versionRequested("2")
            .additionalInformation(additionalInformation)
    }
}
