/*
 * Holds a seat's labels and, for seats taken from a layout, its area, row and column indexes and
 * ticket sequence. The getters return the fields unchanged.
 */
package nz.co.garlerex.android.movie.abc.models;

/**
 * A seat in a booking or an order. {@code seat} is the seat's label: an order's seat map gives
 * the full label ("A12"), a booking read from the server its number ("12"), as get help sends it;
 * {@code seatNumber} is the label without the row ("12").
 */
public class Seat {
    public String seat;
    public String area;
    public String rowLabel;
    public String seatNumber;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean isDeliverable;

    public Integer areaNumber;
    public Integer rowIndex;
    public Integer columnIndex;
    public String areaCategoryCode;
    public Integer ticketSequenceNumber;

    public Seat(String seat) {
        this.seat = seat;
    }

    public Seat(String seat, String area, String rowLabel, String seatNumber, Boolean isDeliverable) {
        this.seat = seat;
        this.area = area;
        this.rowLabel = rowLabel;
        this.seatNumber = seatNumber;
        this.isDeliverable = isDeliverable;
    }

    public String getRowLabel() {
        return rowLabel;
    }

    public String getSeatLabel() {
        return seat;
    }

    public String getAreaName() {
        return area;
    }

    @Override
    public String toString() {
        // Gives, for example, Seat{A12, area=Stalls, row=A}; seatNumber and the indexes are left
        // out.
        return "Seat{" + seat + ", area=" + area + ", row=" + rowLabel + "}";
    }
}
