/*
 * Holds the session, the showtime window and the seat a food delivery goes to. The seat is given
 * both as display labels and as layout indexes.
 */
package nz.co.garlerex.android.movie.abc.models;

import org.joda.time.DateTime;

/**
 * Where and when food is delivered to a seat.
 */
public class BookingDeliveryInfo {
    public String sessionId;
    public String filmTitle;
    public DateTime showtime;
    public DateTime endShowtime;
    public String screen;
    public String area;
    public String row;
    public String seatNumber;
    /**
     * These are boxed, so a seat without a layout position can leave them null.
     */
    public Integer areaNumber;
    public Integer columnIndex;
    public Integer rowIndex;

    /**
     * Sets every field from the arguments in declaration order; nothing is checked or defaulted.
     */
    public BookingDeliveryInfo(String sessionId, String filmTitle, DateTime showtime, DateTime endShowtime, String screen,
                               String area, String row, String seatNumber, Integer areaNumber, Integer columnIndex, Integer rowIndex) {
        this.sessionId = sessionId;
        this.filmTitle = filmTitle;
        this.showtime = showtime;
        this.endShowtime = endShowtime;
        this.screen = screen;
        this.area = area;
        this.row = row;
        this.seatNumber = seatNumber;
        this.areaNumber = areaNumber;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }
}
