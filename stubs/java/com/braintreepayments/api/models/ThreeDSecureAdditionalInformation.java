/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), a card-payment SDK whose
 * client cannot reach its service here and whose versions the registry does not serve. Only the members the
 * app calls: the 3-D Secure request values that BraintreeUtils builds for the drop-in payment screen.
 */
package com.braintreepayments.api.models;

public class ThreeDSecureAdditionalInformation {
    private ThreeDSecurePostalAddress shippingAddress;

    public ThreeDSecureAdditionalInformation shippingAddress(ThreeDSecurePostalAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
        return this;
    }

    public ThreeDSecurePostalAddress getShippingAddress() {
        return shippingAddress;
    }
}
