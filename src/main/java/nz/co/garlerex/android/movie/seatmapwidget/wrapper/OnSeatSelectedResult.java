/*
 * A callback handed to SeatMapWidget.setSelectedIds and called with the page's result.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper;

/**
 * Receives the page's answer to selecting seats by id.
 */
public interface OnSeatSelectedResult {
    void onResult(SetSelectedSeatResult result);
}
