/*
 * Stand-in for the Braintree Android SDK and its Drop-in payment screen (com.braintreepayments.api:braintree,
 * :drop-in), a card-payment SDK whose service cannot be reached here and whose versions the registry does not
 * serve. Only the members the app calls. The payment screen answers unpaid: DropInActivity ends at once as
 * cancelled, and only a result a test hands back (RESULT_OK with a DropInResult) carries a nonce.
 */
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/** What the payment screen returns, under EXTRA_DROP_IN_RESULT in its result intent. */
public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce paymentMethodNonce;
    private String deviceData;

    public DropInResult() {
    }

    public DropInResult paymentMethodNonce(PaymentMethodNonce nonce) {
        paymentMethodNonce = nonce;
        return this;
    }

    public DropInResult deviceData(String data) {
        deviceData = data;
        return this;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethodNonce, flags);
        dest.writeString(deviceData);
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel source) {
            return new DropInResult()
                    .paymentMethodNonce(source.readParcelable(PaymentMethodNonce.class.getClassLoader()))
                    .deviceData(source.readString());
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
