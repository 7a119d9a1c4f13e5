/*
 * Stand-in for the Braintree Android SDK and its Drop-in payment screen (com.braintreepayments.api:braintree,
 * :drop-in), a card-payment SDK whose service cannot be reached here and whose versions the registry does not
 * serve. Only the members the app calls. The payment screen answers unpaid: DropInActivity ends at once as
 * cancelled, and only a result a test hands back (RESULT_OK with a DropInResult) carries a nonce.
 */
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/** The one-time token for a payment method, which the app sends to its server. */
public class PaymentMethodNonce implements Parcelable {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce);
    }

    public static final Creator<PaymentMethodNonce> CREATOR = new Creator<PaymentMethodNonce>() {
        @Override
        public PaymentMethodNonce createFromParcel(Parcel source) {
            return new PaymentMethodNonce(source.readString());
        }

        @Override
        public PaymentMethodNonce[] newArray(int size) {
            return new PaymentMethodNonce[size];
        }
    };
}
