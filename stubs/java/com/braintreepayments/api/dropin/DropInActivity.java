/*
 * Stand-in for the Braintree Android SDK and its Drop-in payment screen (com.braintreepayments.api:braintree,
 * :drop-in), a card-payment SDK whose service cannot be reached here and whose versions the registry does not
 * serve. Only the members the app calls. The payment screen answers unpaid: DropInActivity ends at once as
 * cancelled, and only a result a test hands back (RESULT_OK with a DropInResult) carries a nonce.
 */
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

/** The payment screen: ends at once with RESULT_CANCELED, since the payment service cannot be reached. */
public class DropInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Braintree's real screen shows a payment form first; this one always returns cancelled.
        setResult(RESULT_CANCELED);
        finish();
    }
}
