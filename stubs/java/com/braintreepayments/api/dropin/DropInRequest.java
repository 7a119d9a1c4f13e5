/*
 * Stand-in for the Braintree Android SDK and its Drop-in payment screen (com.braintreepayments.api:braintree,
 * :drop-in), a card-payment SDK whose service cannot be reached here and whose versions the registry does not
 * serve. Only the members the app calls. The payment screen answers unpaid: DropInActivity ends at once as
 * cancelled, and only a result a test hands back (RESULT_OK with a DropInResult) carries a nonce.
 */
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/** The settings of one payment; getIntent opens the payment screen with them. */
public class DropInRequest {
    public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";
    public static final String EXTRA_AMOUNT = "com.braintreepayments.api.dropin.EXTRA_AMOUNT";
    public static final String EXTRA_COLLECT_DEVICE_DATA = "com.braintreepayments.api.dropin.EXTRA_COLLECT_DEVICE_DATA";
    public static final String EXTRA_VAULT_MANAGER = "com.braintreepayments.api.dropin.EXTRA_VAULT_MANAGER";
    public static final String EXTRA_THREE_D_SECURE = "com.braintreepayments.api.dropin.EXTRA_THREE_D_SECURE";
    public static final String EXTRA_CARD_ENABLED = "com.braintreepayments.api.dropin.EXTRA_CARD_ENABLED";

    private String clientToken;
    private String amount;
    private boolean collectDeviceData;
    private boolean vaultManager;
    private boolean requestThreeDSecureVerification;
    private boolean cardEnabled = true;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest collectDeviceData(boolean collectDeviceData) {
        this.collectDeviceData = collectDeviceData;
        return this;
    }

    public DropInRequest vaultManager(boolean vaultManager) {
        this.vaultManager = vaultManager;
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecureVerification) {
        this.requestThreeDSecureVerification = requestThreeDSecureVerification;
        return this;
    }

    public DropInRequest disableCard() {
        cardEnabled = false;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class)
                .putExtra(EXTRA_CLIENT_TOKEN, clientToken)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_COLLECT_DEVICE_DATA, collectDeviceData)
                .putExtra(EXTRA_VAULT_MANAGER, vaultManager)
                .putExtra(EXTRA_THREE_D_SECURE, requestThreeDSecureVerification)
                .putExtra(EXTRA_CARD_ENABLED, cardEnabled);
    }
}
