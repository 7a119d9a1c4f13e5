/*
 * Ticketing accessors: booking fee display, the booking name, the email and phone fields, the
 * ticket limit, card remembering and booking updates.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface TicketingSettings {

    /**
     * When true, the booking fee is shown inside each ticket price instead of as its own line.
     */
    boolean applyBookingFeeToTicketPrice();

    /**
     * The name of the booking reference shown to the customer.
     */
    String getBookingIdentifier();

    /**
     * VistaSettings falls back to REQUIRED when the stored text names no level.
     */
    EmailField getEmailFieldRequired();

    boolean isCustomerPhoneUsed();

    boolean isStartMyOrderEnabled();

    int getMaxTicketsAllowed();

    boolean shouldDisableRememberThirdPartyTicketCardNumbers();

    boolean shouldUpdateUpcomingBooking();

    boolean getZipCodeRequired();
}
