/*
 * One showing of a film, with its cinema, times, screen and seat-sale state. When the showing is
 * part of a booking, it also holds the booked seats and tickets. hasDeliverableOperator asks the
 * linked cinema for the session's operator to decide whether food can reach the seat.
 */
package nz.co.garlerex.android.movie.abc.models;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * One showing of a film at a cinema. {@code id} is unique across cinemas; {@code sessionId} is
 * the cinema's own number for it.
 */
public class Session {
    public String id;
    public String sessionId;
    public String cinemaId;
    public String filmId;
    public Cinema cinema;
    public Film film;
    public DateTime showtime;
    public DateTime endTime;
    public String screenName;
    public String cinemaOperatorCode;
    /**
     * Defaults avoid null: there are no attribute names, and the showing is not sold out until
     * set.
     */
    public String[] attributeShortNames = new String[0];
    public SoldOutStatus soldOutStatus = SoldOutStatus.No;
    public boolean deliverable;
    public boolean allocatedSeating;
    /** The seats booked for this session, in a booking. */
    public List<Seat> seats = new ArrayList<>();
    /** The tickets booked for this session, in a booking. */
    public List<BookingTicket> tickets = new ArrayList<>();

    public boolean isDeliverable() {
        return deliverable;
    }

    public boolean isAllocatedSeating() {
        return allocatedSeating;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    /**
     * Whether the session's cinema operator delivers food to the seat; an operator the cinema
     * does not list counts as delivering.
     */
    public boolean hasDeliverableOperator() {
        // If there is no linked cinema, or no operator with this code, operator is left null.
        CinemaOperator operator = cinema == null ? null : cinema.getCinemaOperatorById(cinemaOperatorCode);
        // A null operator counts as delivering, so a session with no linked cinema returns true.
        return operator == null || operator.getHasDeliveryConcessions();
    }
}
