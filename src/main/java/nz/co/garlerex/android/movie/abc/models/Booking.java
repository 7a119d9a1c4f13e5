/*
 * A booking model holding tickets per session, concession lines, payments, loyalty points and
 * flags. Its helpers find a session and sort or classify the concessions by delivery option. The
 * classifying helpers all rely on getConcessionItemsForDelivery, so they share its rule that only
 * deliveryOption 1 counts as delivered. groupConcessions reorders the list in place.
 */
package nz.co.garlerex.android.movie.abc.models;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A purchase: tickets for one or more sessions and/or food and drink. Stored on the device as
 * JSON (BookingStorage), so the fields are the stored names.
 */
public class Booking {
    public String vistaBookingId;
    public int vistaTransNumber;
    public String bookingReference;
    public String barcode;
    public String loyaltyMemberId;
    /** A {@link BookingSource} value. */
    public int bookingSource;

    public String cinemaId;
    public Cinema cinema;
    /**
     * These lists start empty, but the helpers below still check for null because the public
     * fields can be reassigned.
     */
    public List<Session> sessions = new ArrayList<>();
    public List<BookingConcession> concessions = new ArrayList<>();
    public List<BookingPayment> payments = new ArrayList<>();
    public BookingDeliveryInfo deliveryInfo;
    public BookingTip bookingTip;
    public String orderComment = "";

    public DateTime creationTime;
    public DateTime expiryDate;
    public DateTime collectedDate;

    public int totalPurchaseValueCents;
    public int bookingFeeCents;
    public double loyaltyPointsEarned;
    public double loyaltyPointsRedeemed;
    public double loyaltyPointsBalance;

    public boolean concessionOnly;
    public boolean refundable;
    public boolean hasBeenRefunded;
    public boolean deliverable;
    public boolean canSwapSeats;
    /** Set when the server reports a change that the user has not seen yet. */
    public boolean updated;

    public BookingPrepareStatus prepareStatus;
    public DateTime prepareStatusDate;

    /** Invite tags of the booking. */
    public List<String> tags = new ArrayList<>();
    /** The bookings made by friends who joined through this booking's invite. */
    public List<String> childBookingIds;
    /** The booking this one adds food to, for food bought later for an existing booking. */
    public String LinkedBookingId;

    public Cinema getCinema() {
        return cinema;
    }

    /**
     * The session with the given id, or the first session when the id is null; null when there
     * is no such session.
     */
    public Session getSession(String sessionId) {
        // Null or empty sessions give null, even when the id is null.
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        // A null id picks the first session in list order.
        if (sessionId == null) {
            return sessions.get(0);
        }
        for (Session session : sessions) {
            // Matches on the cinema-local sessionId, not Session.id; the first matching session is
            // returned.
            if (sessionId.equals(session.sessionId)) {
                return session;
            }
        }
        return null;
    }

    public boolean isConcessionOnly() {
        return concessionOnly;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public boolean isDeliverable() {
        return deliverable;
    }

    public boolean isLinkedBooking() {
        // Both a null id and an empty id count as not linked.
        return LinkedBookingId != null && !LinkedBookingId.isEmpty();
    }

    /**
     * The concessions brought to the seat (delivery option 1).
     */
    public List<BookingConcession> getConcessionItemsForDelivery() {
        // A new list is built on each call, so changing it leaves concessions untouched.
        List<BookingConcession> result = new ArrayList<>();
        if (concessions != null) {
            for (BookingConcession concession : concessions) {
                if (concession.deliveryOption == BookingConcession.DELIVERY_OPTION_DELIVERY) {
                    result.add(concession);
                }
            }
        }
        return result;
    }

    /**
     * A food-only booking whose items are all delivered to a seat.
     */
    public boolean isDeliveryOnlyConcessionBooking() {
        // A null or empty list is neither delivery-only nor pick-up-only. With 3 concessions, all
        // 3 delivered, this returns true.
        return concessionOnly && concessions != null && !concessions.isEmpty()
                && getConcessionItemsForDelivery().size() == concessions.size();
    }

    /**
     * A food-only booking whose items are all collected at the counter.
     */
    public boolean isPickUpOnlyConcessionBooking() {
        // Zero delivered items in a non-empty list means every item is collected.
        return concessionOnly && concessions != null && !concessions.isEmpty()
                && getConcessionItemsForDelivery().isEmpty();
    }

    /**
     * Orders the concessions so that those with the same delivery option sit together, pickup
     * first; the order within each group is kept.
     */
    public void groupConcessions() {
        // A list of fewer than two items needs no reordering.
        if (concessions != null && concessions.size() > 1) {
            List<BookingConcession> grouped = new ArrayList<>(concessions);
            // Delivered items sort with key 1 and the rest with key 0. Collections.sort is stable,
            // so [D1, P1, D2, P2] becomes [P1, P2, D1, D2].
            Collections.sort(grouped, (a, b) -> Integer.compare(
                    a.deliveryOption == BookingConcession.DELIVERY_OPTION_DELIVERY ? 1 : 0,
                    b.deliveryOption == BookingConcession.DELIVERY_OPTION_DELIVERY ? 1 : 0));
            // Clearing and refilling keeps the same list object, so any holder of the list sees
            // the new order.
            concessions.clear();
            concessions.addAll(grouped);
        }
    }
}
