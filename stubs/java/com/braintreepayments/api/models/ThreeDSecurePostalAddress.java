/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), a card-payment SDK whose
 * client cannot reach its service here and whose versions the registry does not serve. Only the members the
 * app calls: the 3-D Secure request values that BraintreeUtils builds for the drop-in payment screen.
 */
package com.braintreepayments.api.models;

public class ThreeDSecurePostalAddress {
    private String givenName;
    private String surname;
    private String phoneNumber;

    public ThreeDSecurePostalAddress givenName(String givenName) {
        this.givenName = givenName;
        return this;
    }

    public ThreeDSecurePostalAddress surname(String surname) {
        this.surname = surname;
        return this;
    }

    public ThreeDSecurePostalAddress phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
