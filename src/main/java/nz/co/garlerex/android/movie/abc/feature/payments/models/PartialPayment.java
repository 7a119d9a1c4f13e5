/*
 * Base of every way to pay part of an order. It holds the amount in cents and a title. toApiModel
 * builds the request model with only the amount, and each subclass extends it through
 * super.toApiModel().also. Parcelling is layered: the base writes and reads the amount and then
 * the title, and subclasses must call super first and append their own fields in the same order on
 * both sides. getType, isExclusive and isSingleUse tell the order how the payment combines with
 * others.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.models;

import android.os.Parcel;
import android.os.Parcelable;

import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType;

/**
 * A part of the order's total paid one way (a card, a gift card, points ...). Each kind knows how
 * it goes into the payment request. It is Java so that the amount reads as a property and as
 * getter and setter alike.
 */
public abstract class PartialPayment implements Parcelable {

    public static final String PAYMENT_CONNECTOR_ACCESS_TOKEN_KEY = "AccessToken";
    public static final String PAYMENT_CONNECTOR_PAY_GATEWAY_KEY = "PayGateway";

    /**
     * Whole cents in an int, so 12.50 dollars is 1250.
     */
    private int amountInCents;
    private String title;

    protected PartialPayment() {
    }

    /**
     * For subclasses that know the amount when they are built, such as the wallet card payment.
     */
    protected PartialPayment(int amountInCents) {
        this.amountInCents = amountInCents;
    }

    /**
     * Must mirror writeToParcel: amount first, then title, before any subclass field.
     */
    protected PartialPayment(Parcel parcel) {
        amountInCents = parcel.readInt();
        title = parcel.readString();
    }

    public int getAmountInCents() {
        return amountInCents;
    }

    public void setAmountInCents(int amountInCents) {
        this.amountInCents = amountInCents;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public abstract PaymentOptionType getType();

    /** A payment that pays the whole order alone: approving it drops the others. */
    public boolean isExclusive() {
        return false;
    }

    /** A payment of which the order takes only one of its kind: a new one replaces it. */
    public boolean isSingleUse() {
        return false;
    }

    /**
     * Returns a new model each call, holding only the value; subclasses fill the card, member and
     * tender fields.
     */
    public PartialPaymentApiModel toApiModel() {
        PartialPaymentApiModel model = new PartialPaymentApiModel();
        model.setPaymentValueCents(amountInCents);
        return model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written first, so every subclass's Parcel constructor can rely on super consuming these
        // two values first.
        parcel.writeInt(amountInCents);
        parcel.writeString(title);
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel carries only ints, strings and doubles, and no file descriptors.
        return 0;
    }
}
