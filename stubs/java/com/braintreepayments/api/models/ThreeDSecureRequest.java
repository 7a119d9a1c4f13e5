/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), a card-payment SDK whose
 * client cannot reach its service here and whose versions the registry does not serve. Only the members the
 * app calls: the 3-D Secure request values that BraintreeUtils builds for the drop-in payment screen.
 */
package com.braintreepayments.api.models;

public class ThreeDSecureRequest {
    private String email;
    private ThreeDSecurePostalAddress billingAddress;
    private String versionRequested;
    private ThreeDSecureAdditionalInformation additionalInformation;

    public ThreeDSecureRequest email(String email) {
        this.email = email;
        return this;
    }

    public ThreeDSecureRequest billingAddress(ThreeDSecurePostalAddress billingAddress) {
        this.billingAddress = billingAddress;
        return this;
    }

    public ThreeDSecureRequest versionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
        return this;
    }

    public ThreeDSecureRequest additionalInformation(ThreeDSecureAdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public ThreeDSecurePostalAddress getBillingAddress() {
        return billingAddress;
    }

    public String getVersionRequested() {
        return versionRequested;
    }

    public ThreeDSecureAdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }
}
