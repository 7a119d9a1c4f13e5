package nz.co.garlerex.android.movie.seatmapwidget.wrapper;

import java.util.List;
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat;

/**
 * Receives the seat picker page's events. Java, so implementations may choose the nullability of
 * the seat list.
 */
public interface SeatMapWidgetViewHandler {

    /** The page finished loading (LoadingComplete) or could not show the seats (LoadingFailed). */
    void onWidgetStartResult(SeatMapWidgetViewStatus status);

    /** The seats now selected on the page. */
    void onWidgetSeatSelected(List<SeatMapSeat> seats, SeatMapWidgetViewStatus status);
}
