/*
 * Callback for SeatMapWidget.validateSeatSelections; valid and violations arrive together, and the
 * list names each broken selection rule.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper;

import java.util.List;
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule;

/**
 * Receives the page's check of the selection: valid, or the rules the selection breaks.
 */
public interface SeatMapWidgetViewValidationHandler {
    void onWidgetValidated(boolean valid, List<SeatMapViolatedSeatSelectionRule> violations);
}
