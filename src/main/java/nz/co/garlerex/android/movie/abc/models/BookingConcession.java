/*
 * One concession line of a booking: its prices, quantities, modifiers and preparation state. It
 * also records how the line reaches the customer, where deliveryOption 1 means brought to the
 * seat.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One food or drink line of a booking.
 */
public class BookingConcession {
    /** deliveryOption of an item brought to the seat; any other value is collected. */
    public static final int DELIVERY_OPTION_DELIVERY = 1;

    public String itemId;
    public String description;
    public int quantityBooked;
    public int quantityRefunded;
    public int priceInCents;
    public int costInCents;
    public double loyaltyPointsCost;
    public String comment;
    public int deliveryOption;
    public BookingPrepareStatus prepareStatus;
    public List<Modifier> modifiers = new ArrayList<>();
    public List<BookingSmartModifier> smartModifiers = new ArrayList<>();

    /**
     * An add-on to the line with its own quantity and price in cents.
     */
    public static class Modifier {
        public String modifierId;
        public String description;
        public int quantity;
        public int priceInCents;
    }
}
